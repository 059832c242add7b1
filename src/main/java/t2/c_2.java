package t2;

import com.google.errorprone.annotations.Immutable;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import com.google.crypto.tink.KeyStatus;

/**
 * Metadata describing a keyset: its annotations, entries and primary key id.
 */
@Immutable
public final class c_2 {
  // Annotations of the keyset
  public final t2.a_2 a;
  // Entries of the keyset
  public final List<a_2> b;
  // ID of the primary key
  @Nullable public final Integer c;

  /**
   * The entry list is stored as passed, not copied. primaryKeyId may be null, but annotations and
   * entries must not be.
   */
  public c_2(t2.a_2 annotations, List entries, Integer primaryKeyId) {
    this.a = annotations;
    this.b = entries;
    this.c = primaryKeyId;
  }

  // Unused constructor; always fails.
  public c_2() {
    throw null;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof c_2)) {
      return false;
    }
    c_2 other = (c_2) o;
    // Only the primary key id is compared null-tolerantly. A null annotations or entries field
    // throws here.
    return a.equals(other.a)
        && b.equals(other.b)
        && Objects.equals(c, other.c);
  }

  @Override
  public int hashCode() {
    // The primary key id is left out of the hash. Equal objects still hash alike, because equals
    // also requires matching annotations and entries.
    return Objects.hash(a, b);
  }

  @Override
  public String toString() {
    // With empty annotations, no entries and no primary key, this gives "(annotations={},
    // entries=[], primaryKeyId=null)".
    return String.format("(annotations=%s, entries=%s, " + "primaryKeyId=%s)", a, b, c);
  }

  /** Metadata of a single key in the keyset. */
  @Immutable
  public static final class a_2 {
    // Status of the key
    public final KeyStatus a;
    // ID of the key
    public final int b;
    // Type of the key
    public final String c;
    // Prefix of the key
    public final String d;

    public a_2(KeyStatus status, int keyId, String keyType, String keyPrefix) {
      this.a = status;
      this.b = keyId;
      this.c = keyType;
      this.d = keyPrefix;
    }

    @Override
    public boolean equals(Object o) {
      if (!(o instanceof a_2)) {
        return false;
      }
      a_2 other = (a_2) o;
      // Key type and prefix are dereferenced, so both must be non-null for equals to work.
      return a == other.a
          && b == other.b
          && c.equals(other.c)
          && d.equals(other.d);
    }

    @Override
    public int hashCode() {
      return Objects.hash(a, b, c, d);
    }

    @Override
    public String toString() {
      return String.format(
          "(status=%s, keyId=%s, " + "keyType='%s', keyPrefix='%s')", a, b, c, d);
    }
  }
}

/*
 * Wraps a string-to-string map and delegates equality, hashing and text form to it. Two instances
 * are equal exactly when their maps are equal. b is a shared instance over an unmodifiable empty
 * HashMap.
 */
package t2;

import com.google.errorprone.annotations.Immutable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Immutable map of string annotations.
 */
@Immutable
public final class a_2 {
  public static final a_2 b;
  public final Map<String, String> a;

  static {
    HashMap<String, String> map = new HashMap<>();
    b = new a_2(Collections.unmodifiableMap(map));
  }

  /**
   * The given map is stored without copying, so later changes by whoever holds it show through
   * this object.
   */
  public a_2(Map values) {
    this.a = values;
  }

  // Unused constructor; always fails.
  public a_2() {
    throw null;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof a_2)) {
      return false;
    }
    a_2 other = (a_2) o;
    return a.equals(other.a);
  }

  @Override
  public int hashCode() {
    return a.hashCode();
  }

  @Override
  public String toString() {
    return a.toString();
  }
}

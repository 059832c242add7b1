/*
 * Immutable letter-strip entry pairing an id with its display text. Equality and hash cover both
 * fields, while the alphabet adapter's diff callback matches rows by id alone and uses this
 * equality to decide whether a row's contents changed.
 */
package karaoke;

import androidx.fragment.app.i0_2;

import kotlin.jvm.internal.Intrinsics;

/** Letter strip item. `id` is the stable key. */
public final class AlphabetItem {
    public final String id;
    public final String display;

    public AlphabetItem(String id, String display) {
        this.id = id;
        this.display = display;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AlphabetItem)) {
            return false;
        }
        AlphabetItem other = (AlphabetItem) o;
        if (!Intrinsics.areEqual(id, other.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(display, other.display)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the two hashes as 31 times the id hash plus the display hash.
        int result = id.hashCode() * 31;
        return display.hashCode() + result;
    }

    @Override
    public final String toString() {
        return i0_2.e(new StringBuilder("AlphabetItem(id=").append(id).append(", display="), display, ")");
    }
}

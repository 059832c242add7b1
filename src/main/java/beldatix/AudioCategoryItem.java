/*
 * Immutable category entry holding an id, a display name and a back-item flag, with value equality
 * over all three fields. The adapter's diff callback matches rows by the id and uses this equality
 * to decide whether a row needs rebinding.
 */
package beldatix;

import kotlin.jvm.internal.Intrinsics;

public final class AudioCategoryItem {

    public final String categoryId;
    public final String categoryName;
    public final boolean isBackItem;

    /**
     * Rejects a null id or name with an exception, so equals and hashCode can read both without
     * null checks.
     */
    public AudioCategoryItem(String id, String name, boolean backItem)
    {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        categoryId = id;
        categoryName = name;
        isBackItem = backItem;
    }

    /**
     * Compares id, then name, then the flag, returning false at the first mismatch; two entries
     * with the same id but different names are unequal.
     */
    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof AudioCategoryItem))
        {
            return false;
        }
        AudioCategoryItem other = (AudioCategoryItem)obj;
        if (!Intrinsics.areEqual(categoryId, other.categoryId))
        {
            return false;
        }
        if (!Intrinsics.areEqual(categoryName, other.categoryName))
        {
            return false;
        } else
        {
            return isBackItem == other.isBackItem;
        }
    }

    /**
     * Draws on the same three fields that equals compares.
     */
    @Override
    public final int hashCode()
    {
        return Boolean.hashCode(isBackItem) + androidx.fragment.app.i0_2.b(categoryName, categoryId.hashCode() * 31, 31);
    }

    @Override
    public final String toString()
    {
        StringBuilder stringbuilder = new StringBuilder("AudioCategoryItem(id=");
        stringbuilder.append(categoryId);
        stringbuilder.append(", name=");
        stringbuilder.append(categoryName);
        stringbuilder.append(", isBackItem=");
        stringbuilder.append(isBackItem);
        stringbuilder.append(")");
        return stringbuilder.toString();
    }
}

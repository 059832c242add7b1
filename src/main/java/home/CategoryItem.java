package home;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds a category id and its display title, both required to be non-null. equals and hashCode
 * both use the two fields, so two items with the same id but different titles are not equal.
 * hashCode multiplies the id hash by 31 and adds the title hash, matching the fields that equals
 * compares.
 */
public final class CategoryItem {
    public final String id;
    public final String title;


    public CategoryItem(String id, String title) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(title, "title");
        this.id = id;
        this.title = title;
    }


    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CategoryItem)) {
            return false;
        }
        CategoryItem that = (CategoryItem) o;
        if (!Intrinsics.areEqual(this.id, that.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, that.title)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.title.hashCode() + (this.id.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CategoryItem(id=");
        sb.append(this.id);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(")");
        return sb.toString();
    }
}

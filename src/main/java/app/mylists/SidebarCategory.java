/*
 * Immutable value describing one sidebar entry, with an id, name, icon resource, count, divider
 * flag and optional section title. equals, hashCode and toString all cover the same six fields,
 * and two entries are equal only when every field matches.
 */
package app.mylists;

import kotlin.jvm.internal.Intrinsics;

public final class SidebarCategory {
    /**
     * count is 0 and sectionTitle is null when the masked constructor's defaults are chosen.
     */
    public final int count;
    public final int iconResId;
    public final String id;
    public final String name;
    public final boolean showDividerAbove;
    public final String sectionTitle;

    // Bits of defaultsMask select the default value for count (8) and sectionTitle (32)
    public SidebarCategory(String id, String name, int iconResId, int count, String sectionTitle, int defaultsMask) {
        // Example: defaultsMask 40 sets both bits, giving count 0 and a null sectionTitle whatever
        // was passed. showDividerAbove is always false through this constructor.
        this(iconResId, id, name, (defaultsMask & 32) != 0 ? null : sectionTitle, false, (defaultsMask & 8) != 0 ? 0 : count);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SidebarCategory)) {
            return false;
        }
        SidebarCategory sidebarCategory = (SidebarCategory) obj;
        // id, name and sectionTitle are compared with Intrinsics.areEqual, which treats two null
        // sectionTitles as equal.
        return Intrinsics.areEqual(this.id, sidebarCategory.id) && Intrinsics.areEqual(this.name, sidebarCategory.name) && this.iconResId == sidebarCategory.iconResId && this.count == sidebarCategory.count && this.showDividerAbove == sidebarCategory.showDividerAbove && Intrinsics.areEqual(this.sectionTitle, sidebarCategory.sectionTitle);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int result = app.text.Strings.combineBoolean(this.showDividerAbove, androidx.recyclerview.widget.f_2.a(this.count, androidx.recyclerview.widget.f_2.a(this.iconResId, androidx.fragment.app.i0_2.b(this.name, this.id.hashCode() * 31, 31), 31), 31), 31);
        String title = this.sectionTitle;
        // A null sectionTitle adds 0, so it hashes the same as any title whose hashCode is 0.
        return result + (title == null ? 0 : title.hashCode());
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("SidebarCategory(id=");
        sb.append(this.id);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", iconResId=");
        sb.append(this.iconResId);
        sb.append(", count=");
        sb.append(this.count);
        sb.append(", showDividerAbove=");
        sb.append(this.showDividerAbove);
        sb.append(", sectionTitle=");
        return androidx.fragment.app.i0_2.e(sb, this.sectionTitle, ")");
    }

    /**
     * Main constructor. id and name go through Intrinsics.checkNotNullParameter under their parameter names before being
     * stored, while sectionTitle may be null.
     */
    public SidebarCategory(int iconResId, String id, String name, String sectionTitle, boolean showDividerAbove, int count) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        this.id = id;
        this.name = name;
        this.iconResId = iconResId;
        this.count = count;
        this.showDividerAbove = showDividerAbove;
        this.sectionTitle = sectionTitle;
    }
}

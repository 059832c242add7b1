/*
 * Value type for one row of the settings category list, made of category, title, icon resource and
 * badge count. Equality, hash and text form cover all four fields.
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;
import app.settings.SettingsFragment.SettingsCategory;

public final class CategoryItem {
    public final SettingsCategory category;
    public final String title;
    public final int iconRes;
    public final int badgeCount;

    public CategoryItem(SettingsCategory settingsCategory, String str, int i) {
        this.category = settingsCategory;
        this.title = str;
        this.iconRes = i;
        // This constructor always sets badgeCount to 0; the adapter shows its badge from its own
        // flag instead.
        this.badgeCount = 0;
    }

    public final boolean equals(Object obj) {
        return this == obj || ((obj instanceof CategoryItem) && this.category == ((CategoryItem) obj).category && Intrinsics.areEqual(this.title, ((CategoryItem) obj).title) && this.iconRes == ((CategoryItem) obj).iconRes && this.badgeCount == ((CategoryItem) obj).badgeCount);
    }

    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31, as ((category*31 + title)*31 +
        // iconRes)*31 + badgeCount, so items that are equal under equals get the same hash.
        return Integer.hashCode(this.badgeCount) + (Integer.hashCode(this.iconRes) + (this.title.hashCode() + this.category.hashCode() * 31) * 31) * 31;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("CategoryItem(category=");
        sb.append(this.category);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", iconRes=");
        sb.append(this.iconRes);
        sb.append(", badgeCount=");
        sb.append(this.badgeCount);
        sb.append(")");
        return sb.toString();
    }
}

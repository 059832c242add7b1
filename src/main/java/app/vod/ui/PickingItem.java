/*
 * Immutable value for one pickable entry: an id, displayed text, and selected and enabled flags.
 * equals, hashCode and toString all cover the same four fields. Two items with identical values
 * are therefore interchangeable as keys in hash-based collections.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import app.text.Strings;

/**
 * @param id          Identifier of the item
 * @param displayText Text to display in the row
 * @param isSelected  Whether this item is selected
 * @param isEnabled   Whether this item is enabled
 */
public final class PickingItem {

    public final String id;
    public final String displayText;
    public final boolean isSelected;
    public final boolean isEnabled;

    /**
     * A null id or displayText throws at construction; the two flags have no constraints.
     */
    public PickingItem(String id, String displayText, boolean isSelected, boolean isEnabled) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(displayText, "displayText");
        this.id = id;
        this.displayText = displayText;
        this.isSelected = isSelected;
        this.isEnabled = isEnabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PickingItem)) {
            return false;
        }
        PickingItem pickingItem = (PickingItem) obj;
        return Intrinsics.areEqual(this.id, pickingItem.id) && Intrinsics.areEqual(this.displayText, pickingItem.displayText) && this.isSelected == pickingItem.isSelected && this.isEnabled == pickingItem.isEnabled;
    }

    @Override
    public final int hashCode() {
        // Combines id, displayText, isSelected and isEnabled in that order with a multiplier of
        // 31. These are the same fields that equals compares, which keeps equal items at equal
        // hashes.
        return Boolean.hashCode(this.isEnabled) + Strings.hashAppend(this.isSelected, androidx.fragment.app.i0_2.b(this.displayText, this.id.hashCode() * 31, 31), 31);
    }

    @Override
    public final String toString() {
        String str = this.id;
        String str2 = this.displayText;
        boolean z = this.isSelected;
        boolean z2 = this.isEnabled;
        // Produces text such as PickingItem(id=7, displayText=Drama, isSelected=true,
        // isEnabled=false).
        StringBuilder sb = new StringBuilder("PickingItem(id=");
        sb.append(str);
        sb.append(", displayText=");
        sb.append(str2);
        sb.append(", isSelected=");
        sb.append(z);
        sb.append(", isEnabled=");
        sb.append(z2);
        sb.append(")");
        return sb.toString();
    }
}

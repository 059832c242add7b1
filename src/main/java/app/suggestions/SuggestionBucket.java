/*
 * Holds one suggestion rail in final fields: an id, a name, an icon resource, the FavoriteItem
 * list, a reason line and a badge flag. RailAdapter uses the name as the rail title and shows the
 * reason, the badge flag and the items. equals, hashCode and toString cover all six fields.
 */
package app.suggestions;

import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.i0_2;

import com.elrenix.tvplayer.data.models.FavoriteItem;

import java.util.List;

public final class SuggestionBucket {
    public final List<FavoriteItem> items;
    public final String bucketName;
    public final int iconRes;
    public final String bucketId;
    public final String reason;
    public final boolean showForYouBadge;

    /**
     * id, name, items and reason are checked non-null, so a bucket with no reason passes a blank
     * string, which RailAdapter then hides.
     */
    public SuggestionBucket(String id, String name, int iconRes, List<FavoriteItem> items, String reason, boolean showForYouBadge) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(reason, "reason");
        this.bucketId = id;
        this.bucketName = name;
        this.iconRes = iconRes;
        this.items = items;
        this.reason = reason;
        this.showForYouBadge = showForYouBadge;
    }

    /**
     * Checks id, name, icon, items, reason and badge in turn and returns false at the first
     * difference. items uses the List's own equals, so two buckets with element-wise equal lists
     * match.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SuggestionBucket)) {
            return false;
        }
        SuggestionBucket suggestionBucket = (SuggestionBucket) other;
        if (!Intrinsics.areEqual(bucketId, suggestionBucket.bucketId)) {
            return false;
        }
        if (!Intrinsics.areEqual(bucketName, suggestionBucket.bucketName)) {
            return false;
        }
        if (iconRes != suggestionBucket.iconRes) {
            return false;
        }
        if (!Intrinsics.areEqual(items, suggestionBucket.items)) {
            return false;
        }
        if (Intrinsics.areEqual(reason, suggestionBucket.reason) && showForYouBadge == suggestionBucket.showForYouBadge) {
            return true;
        }
        return false;
    }

    /**
     * Folds the fields in the same order that equals checks them, multiplying by 31 between steps.
     * The last step adds Boolean.hashCode of the badge, which is 1231 for true and 1237 for false.
     */
    public final int hashCode() {
        int idHash = this.bucketId.hashCode() * 31;
        int nameHash = i0_2.b(this.bucketName, idHash, 31);
        int iconHash = androidx.recyclerview.widget.f_2.a(this.iconRes, nameHash, 31);
        int itemsHash = (this.items.hashCode() + iconHash) * 31;
        int reasonHash = i0_2.b(this.reason, itemsHash, 31);
        return Boolean.hashCode(this.showForYouBadge) + reasonHash;
    }

    public final String toString() {
        return "SuggestionBucket(id=" + this.bucketId + ", name=" + this.bucketName + ", iconRes=" + this.iconRes + ", items=" + this.items + ", reason=" + this.reason + ", showForYouBadge=" + this.showForYouBadge + ")";
    }
}

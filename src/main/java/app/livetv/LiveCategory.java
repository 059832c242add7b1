/*
 * Immutable value holding a live TV category's id, name, channel count and icon resource, with
 * equality, hashing and a text form over all four fields.
 */
package app.livetv;

import com.elrenix.tvplayer.R;

import java.util.Objects;

public final class LiveCategory {
    public final String categoryId;
    public final String categoryName;
    public final int channelCount;
    public final int iconResId;

    /**
     * The icon defaults to the generic live TV drawable.
     */
    public LiveCategory(String str, String str2, int i) {
        this(str, str2, i, R.drawable.ic_live_tv);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LiveCategory)) {
            return false;
        }
        LiveCategory liveCategory = (LiveCategory) other;
        return Objects.equals(this.categoryId, liveCategory.categoryId) && Objects.equals(this.categoryName, liveCategory.categoryName) && this.channelCount == liveCategory.channelCount && this.iconResId == liveCategory.iconResId;
    }

    @Override
    public int hashCode() {
        // Combines id, name, count and icon in that order with the usual multiplier of 31. It uses
        // the same four fields as equals, so equal categories hash alike.
        int idHash = this.categoryId.hashCode() * 31;
        int nameHash = (this.categoryName.hashCode() + idHash) * 31;
        int countHash = (Integer.hashCode(this.channelCount) + nameHash) * 31;
        return Integer.hashCode(this.iconResId) + countHash;
    }

    @Override
    public String toString() {
        // Gives text such as LiveCategory(id=7, name=News, channelCount=12, iconResId=...), with
        // the icon printed as its raw integer resource id.
        StringBuilder m = new StringBuilder("LiveCategory(id=");
        m.append(this.categoryId);
        m.append(", name=");
        m.append(this.categoryName);
        m.append(", channelCount=");
        m.append(this.channelCount);
        m.append(", iconResId=");
        m.append(this.iconResId);
        m.append(")");
        return m.toString();
    }

    public LiveCategory(String id, String name, int channelCount, int iconResId) {
        this.categoryId = id;
        this.categoryName = name;
        this.channelCount = channelCount;
        this.iconResId = iconResId;
    }
}

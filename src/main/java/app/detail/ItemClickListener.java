/*
 * Routes a click to one of six callbacks chosen by kind, each reading its own captured target and
 * payload. The callbacks are an episode callback, a favorites holder, an options section, a
 * settings adapter, a filter callback that fires only for enabled items, and a row adapter. Target
 * and payload are cast to the types that kind expects and checked for null before the call.
 */
package app.detail;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import app.mylists.FavoritesAdapter;
import app.series.browser.OptionsSection;
import app.settings.SettingsOption;
import app.settings.SettingsOptionAdapter;
import app.vod.ui.FilterListAdapter;
import app.vod.ui.PickingItem;
import app.vod.ui.RowAdapter;

import com.elrenix.tvplayer.data.models.FavoriteItem;
import com.elrenix.tvplayer.data.models.VodFileOption;
import com.elrenix.tvplayer.data.models.VodItem;

import kotlin.jvm.functions.Function1;

/** Click listener whose kind selects which captured target and payload the click goes to. */
public final class ItemClickListener implements android.view.View.OnClickListener {
    public final Object target;
    public final int kind;
    public final Object payload;

    /**
     * kind must agree with the types of target and payload; a mismatch fails with
     * ClassCastException only when the view is clicked.
     */
    public ItemClickListener(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Shortcut for kind 4, with the callback as target and the item as payload.
     */
    public ItemClickListener(PickingItem pickingItem, Function1 onItemClick) {
        this.kind = 4;
        this.payload = pickingItem;
        this.target = onItemClick;
    }

    @Override
    public final void onClick(View view) {
        // Each case ends in one invoke with the payload or a value taken from it; a null target or
        // payload makes the Kotlin null check throw.
        switch (this.kind) {
            case 0:
                Function1 onEpisodeClick = (Function1) this.target;
                DetailRow.EpisodeRow row = (DetailRow.EpisodeRow) this.payload;
                Intrinsics.checkNotNullParameter(onEpisodeClick, "$onEpisodeClick");
                Intrinsics.checkNotNullParameter(row, "$row");
                // Passes the row's option, not the row itself.
                onEpisodeClick.invoke(row.option);
                return;
            case 1:
                FavoritesAdapter.FavoriteViewHolder holder = (FavoritesAdapter.FavoriteViewHolder) this.target;
                FavoriteItem item = (FavoriteItem) this.payload;
                int i = FavoritesAdapter.FavoriteViewHolder.STABLE;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(item, "$item");
                holder.onItemClick.invoke(item);
                return;
            case 2:
                OptionsSection section = (OptionsSection) this.target;
                VodFileOption option = (VodFileOption) this.payload;
                Intrinsics.checkNotNullParameter(section, "this$0");
                Intrinsics.checkNotNullParameter(option, "$item");
                section.onEpisodeClick.invoke(option);
                return;
            case 3:
                SettingsOptionAdapter settingsOptionAdapter = (SettingsOptionAdapter) this.target;
                SettingsOption settingsOption = (SettingsOption) this.payload;
                Intrinsics.checkNotNullParameter(settingsOptionAdapter, "this$0");
                Intrinsics.checkNotNullParameter(settingsOption, "$option");
                // The callback is fetched through the getter at click time, not when the listener
                // is built.
                settingsOptionAdapter.getOnItemSelected().invoke(settingsOption);
                return;
            case 4:
                PickingItem pickingItem = (PickingItem) this.payload;
                Function1 onItemClick = (Function1) this.target;
                int i2 = FilterListAdapter.FilterViewHolder.VIEW_TYPE;
                Intrinsics.checkNotNullParameter(pickingItem, "$item");
                Intrinsics.checkNotNullParameter(onItemClick, "$onItemClick");
                // Clicks on a disabled item do nothing.
                if (pickingItem.isEnabled) {
                    onItemClick.invoke((Object) pickingItem);
                    return;
                }
                return;
            // Every kind other than 0 to 4 lands here, so 5, any larger value and any negative
            // value all go to the row adapter.
            default:
                RowAdapter rowAdapter = (RowAdapter) this.target;
                VodItem item2 = (VodItem) this.payload;
                int i3 = RowAdapter.VodItemSection.SECTION_TYPE;
                Intrinsics.checkNotNullParameter(rowAdapter, "this$0");
                Intrinsics.checkNotNullParameter(item2, "$item");
                rowAdapter.onItemClick.invoke(item2);
                return;
        }
    }
}

/*
 * Turns channel favorite add and remove callbacks into "channelFavorite" sync changes that carry
 * only the channel id and the current wall-clock time. Each change goes to the application's user
 * data sync manager.
 */
package app.session;

import a4.d0_2;

import com.elrenix.tvplayer.ShowBoxApplication;
import com.elrenix.tvplayer.data.models.SyncChange;

import app.playback2.ChannelFavoritesManager;

import kotlin.Pair;

public final class ChannelFavoriteSyncListener implements ChannelFavoritesManager.Listener {
    public final ShowBoxApplication application;

    public ChannelFavoriteSyncListener(ShowBoxApplication application) {
        this.application = application;
    }

    @Override
    public void onFavoriteRemoved(String str) {
        // The trailing false is used for both events here; among these listeners, only the saved
        // playback position passes true.
        application.getUserDataSyncManager().recordChange(new SyncChange("channelFavorite", "remove", d0_2.D(new Pair("channelId", str)), System.currentTimeMillis()), false);
    }

    @Override
    public void onFavoriteAdded(String str) {
        application.getUserDataSyncManager().recordChange(new SyncChange("channelFavorite", "add", d0_2.D(new Pair("channelId", str)), System.currentTimeMillis()), false);
    }
}

/*
 * Converts FavoritesManager events into "vodFavorite" sync changes. An added item sends its id,
 * display fields, series flag, year, rating and category, while a removal sends only the vodId.
 * Each change carries the current wall-clock time and is recorded with false as the second
 * argument.
 */
package app.session;

import kotlin.jvm.internal.Intrinsics;
import a4.d0_2;
import a4.e0_2;

import com.elrenix.tvplayer.ShowBoxApplication;
import com.elrenix.tvplayer.data.models.FavoriteItem;
import com.elrenix.tvplayer.data.models.SyncChange;

import app.data.UserDataSyncManager;
import app.playback2.FavoritesManager;


import kotlin.Pair;

public final class VodFavoriteSyncListener implements FavoritesManager.FavoritesListener {
    public final ShowBoxApplication application;

    public VodFavoriteSyncListener(ShowBoxApplication application) {
        this.application = application;
    }

    @Override
    public void onRemoved(String str) {
        // The check labels the parameter vodId, and a null id throws before anything is recorded.
        Intrinsics.checkNotNullParameter(str, "vodId");
        application.getUserDataSyncManager().recordChange(new SyncChange("vodFavorite", "remove", d0_2.D(new Pair("vodId", str)), System.currentTimeMillis()), false);
    }

    @Override
    public void onAdded(FavoriteItem favoriteItem) {
        UserDataSyncManager userDataSyncManager = application.getUserDataSyncManager();
        // categoryName must be non-null because length() is called on it; an empty name is sent as
        // null rather than as "".
        String categoryName = favoriteItem.getCategoryName();
        // The other fields go in as their getters return them, with no checks or conversion.
        Pair[] pairArr = {
                new Pair("vodId", favoriteItem.getVodId()),
                new Pair("name", favoriteItem.getName()),
                new Pair("poster", favoriteItem.getPoster()),
                new Pair("screenshotUri", favoriteItem.getScreenshotUri()),
                new Pair("isSeries", favoriteItem.isSeries()),
                new Pair("year", favoriteItem.getYear()),
                new Pair("rating", favoriteItem.getRating()),
                new Pair("categoryName", categoryName.length() == 0 ? null : categoryName)
        };
        userDataSyncManager.recordChange(new SyncChange("vodFavorite", "add", e0_2.G(pairArr), System.currentTimeMillis()), false);
    }
}

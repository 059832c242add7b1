package app.session;

import a4.d0_2;
import a4.e0_2;

import com.elrenix.tvplayer.ShowBoxApplication;
import com.elrenix.tvplayer.data.models.FavoriteItem;
import com.elrenix.tvplayer.data.models.SyncChange;

import app.playback2.ClearDataRepository;
import app.playback2.FavoritesManager;

import app.collections.k_2;

import app.util2.e_2;

/**
 * Records VOD favorites being added or removed as "vodFavorite" changes.
 */
public final class VodFavoriteSyncListener implements FavoritesManager.FavoritesListener {
    public final ShowBoxApplication application;

    public VodFavoriteSyncListener(ShowBoxApplication application) {
        this.application = application;
    }

    @Override
    public void onRemoved(String str) {
        k_2.f("vodId", str);
        // A removal carries only the vodId.
        application.getUserDataSyncManager().recordChange(new SyncChange("vodFavorite", "remove", d0_2.D(new e_2("vodId", str)), System.currentTimeMillis()), false);
    }

    @Override
    public void onAdded(FavoriteItem favoriteItem) {
        ClearDataRepository userDataSyncManager = application.getUserDataSyncManager();
        // An empty category name is sent as null, so "" and no category look the same in the
        // change. length() is called on it, so it must not be null here.
        String categoryName = favoriteItem.getCategoryName();
        // An addition carries the item's display fields along with its vodId.
        e_2[] pairArr = {
                new e_2("vodId", favoriteItem.getVodId()),
                new e_2("name", favoriteItem.getName()),
                new e_2("poster", favoriteItem.getPoster()),
                new e_2("screenshotUri", favoriteItem.getScreenshotUri()),
                new e_2("isSeries", favoriteItem.isSeries()),
                new e_2("year", favoriteItem.getYear()),
                new e_2("rating", favoriteItem.getRating()),
                new e_2("categoryName", categoryName.length() == 0 ? null : categoryName)
        };
        userDataSyncManager.recordChange(new SyncChange("vodFavorite", "add", e0_2.G(pairArr), System.currentTimeMillis()), false);
    }
}

/*
 * Keeps the set of favorite channel IDs in the private "channel_favorites" preferences file, which
 * the constructor opens once. getFavoriteIds reads the set stored under one key. saveFavoriteIds
 * replaces that set and logs its size. Both methods share the same key constant.
 */
package app.playback2;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.SharedPreferences;

import app.log.AppLog;

import java.util.Set;

/**
 * Manages channel favorites persisted in SharedPreferences.
 */
public final class ChannelFavoritesManager {
    public final SharedPreferences prefs;

    public ChannelFavoritesManager(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("channel_favorites", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPrefs, "getSharedPreferences(...)");
        this.prefs = sharedPrefs;
    }

    private static final String KEY_FAVORITE_IDS = "favorite_channel_ids";

    public static Listener listener;

    public static boolean listenerAttached = false;

    /**
     * Get current favorite channel IDs
     */
    public final Set<String> getFavoriteIds() {
        Set defaultSet = a4.w_2.d;
        Set<String> stringSet = prefs.getStringSet(KEY_FAVORITE_IDS, defaultSet);
        // getStringSet can return null, so the fallback set is returned in that case as well as
        // when the key is absent.
        return stringSet != null ? stringSet : defaultSet;
    }

    /**
     * Save favorite channel IDs
     */
    public final void saveFavoriteIds(Set<String> favorites) {
        // apply updates the in-memory preferences at once and writes to disk in the background. A
        // read right after this call therefore sees the new set.
        prefs.edit().putStringSet(KEY_FAVORITE_IDS, favorites).apply();
        AppLog.sink.log("ChannelFavoritesManager: Saved " + favorites.size() + " favorites");
    }

    public interface Listener {
        void onFavoriteAdded(String channelId);

        void onFavoriteRemoved(String channelId);
    }
}

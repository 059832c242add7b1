/*
 * Keeps favorites as one Gson-encoded list under a single SharedPreferences key, so each read
 * decodes the whole list and each write re-encodes it. toggleFavorite and removeFavorite reread,
 * change and save the list inside the static LOCK, keeping newest items first, then notify the
 * static listener unless replacingAll is set. replaceAllFromServer overwrites the list without
 * callbacks.
 */
package app.playback2;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.SharedPreferences;

import app.log.AppLog;
import app.vod.VodMetaRepository;

import com.google.gson.Gson;
import com.elrenix.tvplayer.data.models.FavoriteItem;
import com.elrenix.tvplayer.data.models.VodItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Local persistent store of user favorites, backed by SharedPreferences as
 * a single JSON-encoded list.
 */
public final class FavoritesManager {

    /**
     * The whole list lives in one value under KEY_FAVORITES_LIST in this preferences file.
     */
    private static final String PREFS_NAME = "favorites";
    private static final String KEY_FAVORITES_LIST = "favorites_list";

    /**
     * Callbacks run on the thread that made the change, while LOCK is still held.
     */
    public interface FavoritesListener {
        void onAdded(FavoriteItem favorite);
        void onRemoved(String vodId);
    }

    /**
     * Static, so all instances, which share one preferences file, serialize their
     * read-modify-write steps.
     */
    public static final Object LOCK = new Object();

    /** Suppresses listener callbacks while all favorites are being replaced. */
    public static boolean replacingAll = false;

    public final SharedPreferences prefs;
    public final Gson gson = new Gson();

    /**
     * One shared slot for all instances; when null, changes are saved but nobody is told.
     */
    public static FavoritesListener listener;

    public FavoritesManager(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        this.prefs = sharedPreferences;
    }

    /**
     * Decodes afresh on each call, so the result is a snapshot; a missing key, a stored JSON null
     * or unparsable text (logged) gives an empty list.
     */
    public final List<FavoriteItem> getFavorites() {
        List emptyList = kotlin.collections.CollectionsKt.emptyList();
        String json = this.prefs.getString(KEY_FAVORITES_LIST, null);
        if (json == null) return emptyList;
        try {
            Type type = new FavoritesListTypeToken().getType();
            List list = this.gson.fromJson(json, type);
            return list != null ? (List<FavoriteItem>) list : emptyList;
        } catch (Exception e) {
            AppLog.INSTANCE.warn(e, "FavoritesManager: Error parsing favorites");
            return emptyList;
        }
    }

    /**
     * Linear scan over a full decode; the first item whose vodId matches ends it.
     */
    public final boolean isFavorite(String vodId) {
        Intrinsics.checkNotNullParameter(vodId, "vodId");
        List<FavoriteItem> favorites = getFavorites();
        if (favorites.isEmpty()) return false;
        for (FavoriteItem item : favorites) {
            if (Intrinsics.areEqual(item.getVodId(), vodId)) return true;
        }
        return false;
    }

    /**
     * Returns the membership after the call: false when an existing favorite was removed, true
     * when it was added or turned out to be present already.
     */
    public final boolean toggleFavorite(VodItem item) {
        if (isFavorite(item.getId())) {
            removeFavorite(item.getId());
            return false;
        }
        // Store a VodMeta snapshot of the item; failures are ignored.
        try {
            VodMetaRepository.INSTANCE.putFromVodItem(item);
        } catch (Throwable th) {
            kotlin.ResultKt.createFailure(th);
        }
        FavoriteItem fromVodItem = FavoriteItem.Companion.fromVodItem(item);
        synchronized (LOCK) {
            // Reread under LOCK because isFavorite ran without it, so another caller may have
            // added the same vodId in the meantime.
            List<FavoriteItem> favorites = getFavorites();
            ArrayList mutable = a4.s_2.c0(favorites);
            boolean alreadyPresent = false;
            if (!mutable.isEmpty()) {
                Iterator<FavoriteItem> it = mutable.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    if (Intrinsics.areEqual(it.next().getVodId(), fromVodItem.getVodId())) {
                        alreadyPresent = true;
                        break;
                    }
                }
            }
            // A duplicate still returns true, but nothing is saved and no callback fires.
            if (alreadyPresent) {
                AppLog.INSTANCE.info("FavoritesManager: Item " + fromVodItem.getVodId() + " already in favorites");
            } else {
                // Index 0 keeps newest first: adding A to [B, C] gives [A, B, C].
                mutable.add(0, fromVodItem);
                saveList(mutable);
                AppLog.INSTANCE.info("FavoritesManager: Added " + fromVodItem.getName() + " to favorites");
                if (!replacingAll && listener != null) {
                    FavoritesListener favoritesListener = listener;
                    if (favoritesListener != null) {
                        favoritesListener.onAdded(fromVodItem);
                    }
                }
            }
            return true;
        }
    }

    public final void removeFavorite(String vodId) {
        Intrinsics.checkNotNullParameter(vodId, "vodId");
        synchronized (LOCK) {
            ArrayList mutableList = a4.s_2.c0(getFavorites());
            // Saving, logging and onRemoved happen only when this call returns true.
            if (a4.o_2.D(mutableList, new FavoriteMatcher(vodId))) {
                saveList(mutableList);
                AppLog.INSTANCE.info("FavoritesManager: Removed " + vodId + " from favorites");
                if (!replacingAll && listener != null) {
                    FavoritesListener favoritesListener = listener;
                    if (favoritesListener != null) {
                        favoritesListener.onRemoved(vodId);
                    }
                }
            }
        }
    }

    /**
     * Replace the entire local list with a server-reconciled set.
     * Suppresses listener callbacks for the duration of the swap.
     */
    public final void replaceAllFromServer(List<FavoriteItem> serverFavorites) {
        Intrinsics.checkNotNullParameter(serverFavorites, "serverFavorites");
        synchronized (LOCK) {
            replacingAll = true;
            try {
                // The list is stored as given, with its order and any duplicates; the finally
                // resets replacingAll even if saving throws.
                saveList(serverFavorites);
                AppLog.INSTANCE.info("FavoritesManager: Replaced all favorites with " + serverFavorites.size() + " server items");
            } finally {
                replacingAll = false;
            }
        }
    }

    public final void saveList(List<FavoriteItem> list) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getFavorites right after sees the new list.
        String json = this.gson.toJson(list);
        this.prefs.edit().putString(KEY_FAVORITES_LIST, json).apply();
        AppLog.INSTANCE.info(androidx.recyclerview.widget.f_2.c("FavoritesManager: Saved ", list.size(), " favorites"));
    }
}

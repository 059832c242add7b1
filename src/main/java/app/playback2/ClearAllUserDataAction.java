/*
 * Wipes all locally stored user data in a fixed order when invoked: settings, then playback
 * positions (only for a non-blank account key), VOD favorites, channel favorites, watched episodes
 * and season flags, the series structure cache, history, library hides, the suggestions cache, and
 * last the sync queue. Each store is opened from the repository's context and cleared with apply.
 * Several stores are cleared while holding a lock object that their class exposes. It returns
 * Unit.
 */
package app.playback2;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.SharedPreferences;

import app.log.AppLog;

public final class ClearAllUserDataAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final ClearDataRepository manager;
    public final ActivationViewModel userData;

    public ClearAllUserDataAction(ClearDataRepository manager, ActivationViewModel userData) {
        super(0);
        this.manager = manager;
        this.userData = userData;
    }

    @Override
    public final Object invoke() {
        ClearDataRepository manager = this.manager;
        ActivationViewModel userData = this.userData;
        // The whole settings file is cleared, not selected keys.
        new SettingsPreferences(manager.context).prefs.edit().clear().apply();
        AppLog.LogSink sink = AppLog.sink;
        sink.log("SettingsPreferences: All settings cleared");
        sink.log("UserDataSyncManager: Cleared settings");
        PlaybackSessionGuard.Session account = userData.account;
        // Playback positions are scoped to an account, so the reset is only scheduled when the
        // account key has non-whitespace text.
        if (!StringsKt.isBlank(account.accountKey)) {
            LegacyScopeReset reset = new LegacyScopeReset(userData);
            Long epoch = account.epoch;
            DeferredCallbackInvoker task = new DeferredCallbackInvoker(userData, reset);
            // The reset is not run here. It is handed to the view model's serial runner together
            // with the account's epoch.
            userData.serialRunner.invoke(epoch, task);
        }

        sink.log("UserDataSyncManager: Cleared playback positions");
        FavoritesManager favoritesManager = new FavoritesManager(manager.context);
        // The favorites list is removed while holding the manager's shared LOCK, the same object
        // other holders of that lock synchronize on.
        synchronized (FavoritesManager.LOCK) {
            favoritesManager.prefs.edit().remove("favorites_list").apply();
            sink.log("FavoritesManager: Cleared all favorites");
        }
        sink.log("UserDataSyncManager: Cleared VOD favorites");
        Context channelContext = manager.context;
        Intrinsics.checkNotNullParameter(channelContext, "context");
        // Opens the same file name and key that ChannelFavoritesManager uses, so the channel
        // favorites are removed without building that manager.
        SharedPreferences channelPrefs = channelContext.getSharedPreferences("channel_favorites", 0);
        Intrinsics.checkNotNullExpressionValue(channelPrefs, "getSharedPreferences(...)");
        channelPrefs.edit().remove("favorite_channel_ids").apply();
        sink.log("ChannelFavoritesManager: Cleared all favorites");
        sink.log("UserDataSyncManager: Cleared channel favorites");
        // Watched episodes and season flags are removed in a single edit.
        new WatchedEpisodesManager(manager.context).prefs.edit().remove("watched_list").remove("watched_seasons").apply();
        sink.log("WatchedEpisodesManager: Cleared all watched episodes and season flags");
        sink.log("UserDataSyncManager: Cleared watched episodes");
        SeriesStructureManager structureManager = new SeriesStructureManager(manager.context);
        synchronized (structureManager) {
            structureManager.prefs.edit().remove("structures_json").apply();
        }

        sink.log("UserDataSyncManager: Cleared series structure cache");
        HistoryManager historyManager = new HistoryManager(manager.context);
        synchronized (HistoryManager.lock) {
            // The shared counter is advanced in the same critical section as the history removal.
            HistoryManager.nextId.incrementAndGet();
            historyManager.prefs.edit().remove("history_list").apply();
        }

        sink.log("HistoryManager: Cleared all history");
        HiddenStore hiddenStore = new HiddenStore(manager.context);
        synchronized (HiddenStore.LOCK) {
            // Both hidden lists are removed in one edit under the store's shared LOCK.
            hiddenStore.prefs.edit().remove("recent_hidden").remove("watching_hidden").apply();
        }

        Context suggestionsContext = manager.context;
        Intrinsics.checkNotNullParameter(suggestionsContext, "context");
        SharedPreferences suggestionsPrefs = suggestionsContext.getSharedPreferences("smart_suggestions_cache", 0);
        Intrinsics.checkNotNullExpressionValue(suggestionsPrefs, "getSharedPreferences(...)");
        // The suggestions cache file is cleared entirely rather than key by key.
        suggestionsPrefs.edit().clear().apply();
        sink.log("UserDataSyncManager: Cleared watch history, library hides, suggestions cache");
        // The sync queue is cleared last, after every local store has been wiped.
        manager.getSyncState().clear();
        sink.log("UserDataSyncManager: Cleared sync queue");
        return kotlin.Unit.INSTANCE;
    }
}

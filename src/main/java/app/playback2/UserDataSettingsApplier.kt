/*
 * Applies a fetched user-data payload to local storage when invoked as a plain function. Settings
 * are checked against allowed value sets, then written with per-setter notifications muted.
 * Playback positions that pass the range checks are handed to the store's serial runner as merge
 * tasks. VOD favorites are merged with local and pending changes under a lock, and channel
 * favorites are replaced outright. Watched episodes and seasons are applied while listener
 * suppression is raised.
 */
package app.playback2

import android.content.Context
import android.util.Log
import app.log.AppLog
import com.elrenix.tvplayer.data.models.UserDataFetchResponse

class UserDataSettingsApplier(
  private val sync: ClearDataRepository,
  private val response: UserDataFetchResponse,
  private val playbackStore: PlaybackPositions
) : () -> Unit {
  override fun invoke() {

    // A payload without data does nothing at all.
    val serverData = response.data ?: return

    // Apply settings from the server payload.
    val settings = serverData.settings
    if (settings != null) {
      val rejected = ArrayList<String>()

      // Values outside the allowed sets are recorded in `rejected` and not applied.
      // subtitleSize is stored locally as an int from a fixed set of sizes.
      val subtitleSizeInt = settings.subtitleSize?.toInt()?.let { size ->
        if (size in SettingsValidator.fontSizes) {
          size
        } else {
          // A size outside fontSizes becomes null, so its setter below is skipped, and its key is
          // added to the rejected list.
          rejected += "subtitleSize"
          null
        }
      }
      // Fields not named in this copy, such as autoPlayNext and the buffer and delay values, are
      // kept exactly as the server sent them.
      val safeSettings = settings.copy(
        subtitleSize = subtitleSizeInt,
        subtitleColor = SettingsValidator.validateValue(rejected, settings.subtitleColor, SettingsValidator.textColors, "subtitleColor"),
        subtitleBackground = SettingsValidator.validateValue(rejected, settings.subtitleBackground, SettingsValidator.backgroundOpacities, "subtitleBackground"),
        subtitleBackgroundColor = SettingsValidator.validateValue(rejected, settings.subtitleBackgroundColor, SettingsValidator.backgroundColors, "subtitleBackgroundColor"),
        defaultAudioLanguage = SettingsValidator.validateValue(rejected, settings.defaultAudioLanguage, SettingsValidator.audioLanguages, "defaultAudioLanguage"),
        defaultSubtitleLanguage = SettingsValidator.validateValue(rejected, settings.defaultSubtitleLanguage, SettingsValidator.subtitleLanguages, "defaultSubtitleLanguage"),
        vodViewMode = SettingsValidator.validateValue(rejected, settings.vodViewMode, SettingsValidator.layoutModes, "vodViewMode")
      )

      // Rejections are only logged; the remaining valid settings are still applied.
      if (rejected.isNotEmpty()) {
        Log.w("ShowBoxSync", "settings_apply_rejected keys=$rejected")
      }

      val prefs = SettingsPreferences(sync.context)

      // Mute per-setter notifications while the batch is applied.
      SettingsPreferences.muted = true
      // The finally block clears the mute even if a setter throws, so a failure cannot leave
      // notifications muted.
      try {
        safeSettings.subtitleSize?.let { prefs.setSubtitleSize(it.toInt()) }
        safeSettings.subtitleColor?.let { prefs.setSubtitleColor(it) }
        safeSettings.subtitleBackground?.let { prefs.setSubtitleBackground(it) }

        // This setting has no setter call; it is written straight to the underlying preferences
        // and its listener is notified with an explicit call.
        safeSettings.subtitleBackgroundColor?.let {
          prefs.prefs.edit().putString("subtitle_background_color", it).apply()
          AppLog.log("SettingsPreferences: Subtitle background color set to $it")
          SettingsPreferences.notifyListener("subtitleBackgroundColor", it)
        }

        safeSettings.defaultAudioLanguage?.let { prefs.setDefaultAudioLanguage(it) }
        safeSettings.defaultSubtitleLanguage?.let { prefs.setDefaultSubtitleLanguage(it) }
        safeSettings.autoPlayNext?.let { prefs.setAutoPlayNext(it) }
        safeSettings.resumePlayback?.let { prefs.setResumePlayback(it) }
        safeSettings.tvBufferMs?.let { prefs.setTvBufferMs(it.toInt()) }
        safeSettings.vodBufferMs?.let { prefs.setVodBufferMs(it.toInt()) }
        safeSettings.audioSyncDelayMs?.let { prefs.setAudioSyncDelayMs(it.toInt()) }
        safeSettings.vodViewMode?.let { prefs.setVodViewMode(it) }
      } finally {
        SettingsPreferences.muted = false
      }

      AppLog.log("UserDataSyncManager: Applied settings from server")
    }

    // Apply server playback positions to the local store.
    val serverPositions = serverData.playbackPositions
    if (serverPositions != null) {
      for (serverPos in serverPositions) {
        val videoUrlHash = serverPos.videoUrlHash
        val mergedCacheKey = serverPos.videoUrl
        val mergedTitle = serverPos.title
        val mergedPositionMs = serverPos.positionMs
        // A missing duration becomes 0, which fails the durationMs > 0 check below, so that
        // position is skipped.
        val mergedDurationMs = serverPos.durationMs ?: 0L
        val mergedSavedAt = serverPos.savedAt
        val mergedSubtitleTrackId = serverPos.subtitleTrackId?.toInt()
        val mergedAudioTrackId = serverPos.audioTrackId?.toInt()

        // Skip positions when there is no account key or the timing values are out of range.
        val account = playbackStore.account
        // For example, positionMs 0 with durationMs 120000, a positive savedAt and a non-blank key
        // is queued. A position of -1 or a savedAt of 0 is dropped.
        if (!account.accountKey.isBlank() && mergedPositionMs >= 0L && mergedDurationMs > 0L && mergedSavedAt > 0L) {
          // The account is read again for each position, and the merge task is passed with the
          // epoch read at this point.
          val epoch = account.epoch
          val mergeTask = ServerPositionMerge(playbackStore, videoUrlHash, mergedPositionMs, mergedSavedAt, mergedDurationMs, mergedCacheKey, mergedTitle)
          playbackStore.serialRunner.invoke(epoch, mergeTask)
        }
      }
      // The count covers every server position, including any that were skipped above.
      AppLog.log("UserDataSyncManager: Applied ${serverPositions.size} playback positions")
    }

    // Apply VOD favorites from the server
    serverData.vodFavorites?.let { favorites ->
      val favoritesManager = FavoritesManager(sync.context)
      val serverItems = favorites.map { it.toFavoriteItem() }

      val merged: FavoriteMerger.OverlayResult
      // Reading the stored favorites, merging and replacing them all happen under one
      // FavoritesManager.LOCK block, so other holders of that lock cannot act between the read and
      // the write. Server items go in as local and stored favorites as degraded.
      synchronized(FavoritesManager.LOCK) {
        merged = FavoriteMerger.mergeFavorites(
          local = ArrayList(serverItems),
          degraded = favoritesManager.getFavorites(),
          pending = sync.syncState.loadChanges()
        )
        // Replace local favorites with the merged result.
        favoritesManager.replaceAllFromServer(merged.favorites)
      }
      val dropped = merged.dropped
      // A warning is logged only if the merge dropped or added entries.
      if (dropped > 0 || merged.added > 0) {
        Log.w("ShowBoxSync", "favorites_overlay dropped=$dropped added=${merged.added}")
      }
      // The logged number is the size of the server list, not of the merged result.
      AppLog.log("UserDataSyncManager: Applied ${favorites.size} VOD favorites")
    }

    // Apply channel favorites from the server
    serverData.channelFavorites?.let { serverChannelIds ->
      val prefs = sync.context.getSharedPreferences("channel_favorites", Context.MODE_PRIVATE)

      // Replace all local channel favorites with server's view
      val allFavoriteIds = serverChannelIds.toSet()
      ChannelFavoritesManager.listenerAttached = true
      try {
        prefs.edit().putStringSet("favorite_channel_ids", allFavoriteIds).apply()
        // toSet removes duplicate ids, so this count can be below the serverChannelIds size that
        // is logged after the block.
        AppLog.log("ChannelFavoritesManager: Saved ${allFavoriteIds.size} favorites")
        AppLog.log("ChannelFavoritesManager: Replaced all favorites with ${allFavoriteIds.size} server items")
      } finally {
        ChannelFavoritesManager.listenerAttached = false
      }
      AppLog.log("UserDataSyncManager: Applied ${serverChannelIds.size} channel favorites")
    }

    // Apply watched episodes and seasons with the local listener suppressed
    val watchedEpisodesManager = WatchedEpisodesManager(sync.context)
    // The counter is raised here and updateSuppressionDepth runs in finally, so it still runs if
    // applying episodes or seasons throws.
    WatchedEpisodesManager.suppressionDepth.incrementAndGet()
    try {
      serverData.watchedEpisodes?.let { episodes -> sync.applyWatchedEpisodes(episodes) }
      serverData.watchedSeasons?.let { seasonIds -> sync.applyWatchedSeasons(seasonIds) }
    } finally {
      WatchedEpisodesManager.updateSuppressionDepth()
    }
    AppLog.log("UserDataSyncManager: Server data applied successfully")
  }
}

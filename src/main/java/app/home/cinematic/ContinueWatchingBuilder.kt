/*
 * Merges two sources into one Continue Watching list keyed by vod or series id: first resumable
 * movie positions, then in-progress series built from watched episodes. Movies fill the map first,
 * so a series whose id matches a stored movie is left out. History items supply card names and
 * series flags, and series structures decide whether a series is fully watched. The merged entries
 * are sorted by last activity and capped at 20.
 */
package app.home.cinematic

import android.content.Context
import app.playback2.ActivationViewModel
import app.playback2.EntryDedup
import app.playback2.HistoryManager
import app.playback2.LastWatchedComparator
import app.playback2.PlaybackPositions
import app.playback2.SeriesStructureManager
import app.playback2.SettingsPreferences
import app.playback2.WatchedEpisodesManager
import com.elrenix.tvplayer.data.models.FavoriteItem
import com.elrenix.tvplayer.data.models.InProgressSeries
import com.elrenix.tvplayer.data.models.WatchedEpisode

/**
 * Builds the Continue Watching list from resumable playback positions and in-progress series
 * that are not fully watched yet, newest activity first.
 */
class ContinueWatchingBuilder(context: Context) {

  /**
   * Matches the same text that the series pass appends to card names.
   */
  companion object {
    /** Matches the " - Season N Episode M" suffix of series display names. */
    val SERIES_SUFFIX_PATTERN = Regex(" - Season \\d+ Episode \\d+$")
  }

  /**
   * Each store is built from the application context rather than the one passed in.
   */
  private val positions = PlaybackPositions(context.applicationContext)
  private val history = HistoryManager(context.applicationContext)
  private val watchedEpisodesManager = WatchedEpisodesManager(context.applicationContext)
  private val seriesManager = SeriesStructureManager(context.applicationContext)
  private val settings = SettingsPreferences(context.applicationContext)

  /**
   * One Continue Watching entry: the favorite-shaped card, the watched percent (movies only) and
   * the last-activity epoch ms used for ordering.
   */
  data class ContinueEntry(val card: FavoriteItem, val pct: Int?, val lastActivityMs: Long)

  fun buildContinueList(): List<ContinueEntry> {
    // With resume playback turned off, no store is read and the list is empty.
    if (!settings.isResumePlayback) return emptyList()
    val historyItems = history.loadHistory()
    // vod_id -> HistoryItem
    val historyMap = historyItems.associateBy { it.vodId }

    val merged = LinkedHashMap<String, ContinueEntry>()

    val positionSnapshots = positions.getContinueWatching(true)
    // The dedup key is the vodId when history knows it as a movie; otherwise it is the vodId of
    // the single non-series history item named like the title; with no match or several matches
    // the selector yields null.
    val resumeEntries = (EntryDedup.dedupeEntries(positionSnapshots, positions.account.accountKey) { any ->
      val e = any as ActivationViewModel.WatchEntry
      val vodId = e.vodId
      if (vodId != null && historyMap[vodId] != null && !historyMap[vodId]!!.isSeries) vodId
      else e.title?.let { t -> historyItems.filter { !it.isSeries && it.name == t }.singleOrNull()?.vodId }
    } as List<ActivationViewModel.WatchEntry>).filter { EntryDedup.needsResume(it) }
    for (entry in resumeEntries) {
      if (!EntryDedup.needsResume(entry)) continue
      // The part before the first '|' is checked for an ep: prefix; with no '|' that part is
      // empty, so the entry is kept.
      if (entry.contentKey?.substringBefore('|', "")?.startsWith("ep:") == true) continue
      // Near-end completed (>=90% watched with <=5 min left) is "finished", not resumable.
      val durationMs = entry.durationMs
      if (durationMs > 0L) {
        val watchedMs = entry.positionMs.coerceIn(0L, durationMs)
        // A 100-minute film at 96 minutes passes 9600 >= 9000 with 4 minutes left, so it is
        // dropped; a 3-hour film at 90% still has 18 minutes left and stays. Kept entries get
        // position*100/duration, so 30 of 100 minutes gives 30, clamped to 1..99.
        if (100 * watchedMs >= 90 * durationMs && durationMs - watchedMs <= 300_000L) continue
      }
      // Percent watched, clamped to 1..99.
      val displayPercent = ((entry.positionMs * 100L) / entry.durationMs)
        .toInt().coerceIn(1, 99)
      // Without a vodId, the entry falls back to a unique non-series history name match and is
      // skipped if there is none.
      val vodId = entry.vodId ?: historyItems
        .filter { !it.isSeries && entry.title != null && it.name == entry.title }
        .singleOrNull()?.vodId ?: continue
      // The first entry stored for a vodId wins, and history items flagged as series never become
      // movie cards.
      if (merged.containsKey(vodId)) continue
      val hi = historyMap[vodId]
      if (hi != null && hi.isSeries) continue
      val card = hi?.toFavoriteItem()
        ?: FavoriteItem(vodId, entry.title ?: "Title $vodId", null, isSeries = false)
      merged[vodId] = ContinueEntry(card, displayPercent, entry.timestampMs)
    }

    val watchedAll = watchedEpisodesManager.getWatchedEpisodes()
    val watched = watchedAll.filter {
      // Only episodes whose category is null, empty or accepted by isExcludedCategory take part in
      // the series pass.
      it.categoryName.isNullOrEmpty() || WatchedEpisodesManager.CategoryFilter.isExcludedCategory(it.categoryName)
    }
    val episodesBySeries = LinkedHashMap<String, MutableList<WatchedEpisode>>()
    for (ep in watched) episodesBySeries.getOrPut(ep.seriesId) { mutableListOf() }.add(ep)

    val iscs = ArrayList<InProgressSeries>()
    // Groups keep first-seen series order; groups for which fromWatchedEpisodes returns null are
    // dropped.
    for ((_, eps) in episodesBySeries) InProgressSeries.fromWatchedEpisodes(eps)?.let { iscs.add(it) }
    val iscOrderedSorted = iscs.sortedWith(LastWatchedComparator<InProgressSeries>() as Comparator<InProgressSeries>)

    // Holds seriesId to seasonId to the set of watched episode ids, used for the completeness
    // test.
    val watchedIdsBySeasonBySeries = HashMap<String, Map<String, Set<String>>>()
    for ((seriesId, eps) in episodesBySeries) {
      val bySeason = LinkedHashMap<String, MutableList<WatchedEpisode>>()
      for (ep in eps) bySeason.getOrPut(ep.seasonId) { mutableListOf() }.add(ep)
      val m = LinkedHashMap<String, Set<String>>()
      for ((seasonId, sEps) in bySeason) {
        val ids = LinkedHashSet<String>()
        for (ep in sEps) ids.add(ep.episodeId)
        m[seasonId] = ids
      }
      watchedIdsBySeasonBySeries[seriesId] = m
    }
    val seriesStructures = seriesManager.loadStructures()
    val inProgressSeriesVodIds = HashSet<String>()
    // A series id found among these pending-resume vod ids is never treated as fully watched.
    for (entry in resumeEntries) {
      if (!EntryDedup.needsResume(entry)) continue
      entry.vodId?.let { inProgressSeriesVodIds.add(it) }
    }

    for (iscItem in iscOrderedSorted) {
      // A movie already stored under the same id takes precedence.
      if (merged.containsKey(iscItem.seriesId)) continue
      var isFullyWatched = false
      if (!inProgressSeriesVodIds.contains(iscItem.seriesId)) {
        val metadata = seriesStructures[iscItem.seriesId]
        if (metadata != null) {
          val watchedIdsBySeason = watchedIdsBySeasonBySeries[iscItem.seriesId] ?: emptyMap()
          // A series is fully watched only if its structure lists seasons and each season has a
          // known episode list that is entirely watched; a missing structure or episode list keeps
          // the series.
          if (metadata.seasonIds.isNotEmpty()) {
            isFullyWatched = true
            for (seasonId in metadata.seasonIds) {
              val seasonEpIds = metadata.episodeIds[seasonId]
              if (seasonEpIds == null) {
                isFullyWatched = false
                break
              }
              val watchedIds = watchedIdsBySeason[seasonId] ?: emptySet<String>()
              if (!watchedIds.containsAll(seasonEpIds)) {
                isFullyWatched = false
                break
              }
            }
          }
        }
      }
      if (isFullyWatched) continue

      val hi = historyMap[iscItem.seriesId]
      // The suffix needs both numbers above zero; season 2 episode 5 gives " - Season 2 Episode
      // 5".
      val suffix = if (iscItem.lastWatchedSeasonNumber > 0 && iscItem.lastWatchedEpisodeNumber > 0)
        " - Season ${iscItem.lastWatchedSeasonNumber} Episode ${iscItem.lastWatchedEpisodeNumber}" else ""
      val card = hi?.toFavoriteItem()?.let { base ->
        base.copy(name = base.name + suffix)
      } ?: FavoriteItem(iscItem.seriesId, iscItem.seriesName + suffix, null, isSeries = true, categoryName = iscItem.categoryName)
      // Series cards carry no percent, and their last watched time orders them.
      merged[iscItem.seriesId] = ContinueEntry(card, pct = null, lastActivityMs = iscItem.lastWatchedAt)
    }

    // The sort is stable, so equal timestamps keep insertion order, with movies before series.
    return merged.values.sortedByDescending { it.lastActivityMs }.take(20)
  }

}

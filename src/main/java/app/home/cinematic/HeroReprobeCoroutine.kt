/*
 * Checks the hero backdrops again after a delay and, when more slides now have backdrops than are
 * shown, posts a new hero state and rebuilds the rows with HeroListUpdater.
 */
package app.home.cinematic

import android.util.Log
import app.vod.BackdropRepository
import com.elrenix.tvplayer.data.models.VodItem
import kotlinx.coroutines.delay

/** Delayed hero self-heal: re-probes hero backdrops at 75s and 105s and, once the user is idle,
 *  swaps in a hero list with more backdrop-backed slides than the one shown. */
suspend fun HomeCinematicViewModel.heroReprobe(
  slides: List<HeroItems.TaggedItem>, heroIds: List<String>
) {
  // The second probe waits a further 105 s, about 180 s after the start.
  for (backoffMs in listOf(75_000L, 105_000L)) {
    delay(backoffMs)
    val current = hero.value?.items
    // Five or more shown slides end probing.
    if ((current?.size ?: 0) >= 5) return
    // A failed or incomplete status skips to the next wait.
    val st = runCatching { BackdropRepository.getBackdropStatus(heroIds) }.getOrNull()
      as? BackdropRepository.StatusResult.Complete ?: continue
    val enriched = HeroItems.selectHeroItems(slides, st.hasBackdrop.filterValues { it }.keys) as List<VodItem>
    if (enriched.size > (current?.size ?: 0)) {
      var attempts = 0
      // While isScreenActive() is false it waits 15 s, up to four times, before giving up.
      while (attempts < 4) {
        if (!isScreenActive()) { delay(15_000L); attempts++ ; continue }
        Log.w("CinematicHome", "hero self-heal: " +
          "${current?.size ?: 0} -> ${enriched.size} backed slides")
        heroIndex.postValue(0)
        val previous = hero.value
        _hero.postValue(HomeCinematicViewModel.HeroUiState(loading = false, vodAvailable = previous?.vodAvailable ?: true, items = enriched))
        updateRows { rows -> (HeroListUpdater(enriched).invoke(rows) as List<BrowseRow>).sortedBy { railOrder(it) } }
        break
      }
      if (attempts >= 4) Log.w("CinematicHome", "hero self-heal deferred (user active)")
    }
    // Probing stops once the status reports no retryable ids.
    if (st.retryableIds.isEmpty()) return
  }
}

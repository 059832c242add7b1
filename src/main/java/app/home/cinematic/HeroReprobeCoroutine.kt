package app.home.cinematic

import android.util.Log
import app.vod.BackdropRepository
import kotlinx.coroutines.delay

/** Delayed hero self-heal: re-probes hero backdrops at 75s and 105s and, once the user is idle,
 *  swaps in a hero list with more backdrop-backed slides than the one shown. */
suspend fun HomeCinematicViewModel.heroReprobe(
  slides: List<HeroItems.TaggedItem>, heroIds: List<String>
) {
  // Probes run 75 s after start, then 105 s later, so 180 s in total.
  for (backoffMs in listOf(75_000L, 105_000L)) {
    delay(backoffMs)
    val current = heroState.value?.slides
    // Five or more shown slides need no re-probe.
    if ((current?.size ?: 0) >= 5) return
    val st = runCatching { BackdropRepository.getBackdropStatus(heroIds) }.getOrNull()
      // A failed or incomplete status moves on to the next probe.
      as? BackdropRepository.StatusResult.Complete ?: continue
    val enriched = HeroItems.pickHeroItems(slides, st.hasBackdrop.filterValues { it }.keys)
    if (enriched.size > (current?.size ?: 0)) {
      var attempts = 0
      // Up to four 15 s waits for idle; if the user stays active, this probe's swap is dropped.
      while (attempts < 4) {
        if (!isIdle()) { delay(15_000L); attempts++ ; continue }
        Log.w("CinematicHome", "hero self-heal: " +
          "${current?.size ?: 0} -> ${enriched.size} backed slides")
        heroPosition.value = 0
        val previous = heroState.value
        heroState.value = HomeCinematicViewModel.HeroUiState(enriched, false, previous?.ready ?: true)
        post(HeroSlidesUpdate(enriched))
        break
      }
      if (attempts >= 4) Log.w("CinematicHome", "hero self-heal deferred (user active)")
    }
    // With no retryable ids, a later probe cannot change the result.
    if (st.retryableIds.isEmpty()) return
  }
}

/*
 * Finds the profile's top-weighted actor and director, searches both at once for the current user,
 * and keeps only the results that GenreFilter finds eligible.
 */
package app.suggestions

import com.elrenix.tvplayer.data.models.VodItem
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import app.suggestions.SuggestRepository.GenreFilter

/**
 * Actors/Directors row: titles for the user's single most-weighted actor and director,
 * limited to eligible items.
 */
internal suspend fun SuggestRepository.gatherCastCandidates(
    profile: TasteProfile,
    categoryNames: Map<String, String>
): List<VodItem> = coroutineScope {
    // A null or blank userId returns no candidates before any search starts.
    val userId = userId?.takeIf { it.isNotBlank() } ?: return@coroutineScope emptyList()
    // With equal weights, the first entry holding the maximum wins; an empty map gives null.
    val topActor = profile.actorWeights.maxByOrNull { it.value }?.key
    val topDirector = profile.directorWeights.maxByOrNull { it.value }?.key
    if (topActor == null && topDirector == null) return@coroutineScope emptyList()

    // Both searches run in parallel inside coroutineScope, so if either one fails, the other is
    // cancelled.
    val actorJob = async { castActorSearch(topActor, userId) }
    val directorJob = async { castDirectorSearch(topDirector, userId) }
    // Director matches come before actor matches in the result, and titles found by both searches
    // are not deduplicated.
    val actorMatches = actorJob.await()
    (directorJob.await() + actorMatches).filter { GenreFilter.isEligible(it, categoryNames) }
}

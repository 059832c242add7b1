/*
 * Fetches each genre rail concurrently, keeps only loaded rails with at least the minimum number
 * of cards, drops rails whose item ids repeat an earlier rail, and merges the survivors into the
 * view model's rows. A genre is skipped when its row already exists or requestedGenreIds.add
 * reports it as already present. After a successful fetch the id stays in that set; on a short or
 * failed fetch it is removed so a later call can request the genre again. Launched children write
 * results into a concurrent map, which is read only after coroutineScope returns, once every child
 * has finished.
 */
package app.home.cinematic

import android.util.Log
import app.playback2.GenreCatalog
import app.playback2.ResolvedGenreRail
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * Publishes the dynamic genre rails.
 */
internal class GenreRailsPublisher(
    private val genres: List<ResolvedGenreRail>,
    private val viewModel: HomeCinematicViewModel,
    private val sourceTag: String,
) {
    /**
     * Genre rails with fewer cards than this are not published.
     */
    private val minPublishedGenreCards = 14

    suspend fun invoke() {
        val renderedGenreRails = ConcurrentHashMap<String, BrowseRow>()
        coroutineScope {
            genres.forEach { genre ->
                val railKey = "genre_${genre.genreId}"
                // The current rows are read while holding _railLock, so the check sees a
                // consistent list.
                val alreadyPresent = synchronized(viewModel._railLock) {
                    viewModel._lastRows.any { it.id == railKey }
                }
                // The add result gates the fetch, so overlapping calls do not launch a second
                // request for a genre whose id is still held.
                if (!alreadyPresent && viewModel.requestedGenreIds.add(genre.genreId)) {
                    launch {
                        when (
                            val result = viewModel.fetchRail(
                                viewModel.moviesCategoryId,
                                genre.genreId,
                                "rating",
                            )
                        ) {
                            is HomeCinematicViewModel.RailFetch.Loaded -> {
                                // For example, a rail that loads 10 cards fails 10 < 14 and is not
                                // published.
                                if (result.cards.size < minPublishedGenreCards) {
                                    // Too short to publish; release the pending key.
                                    viewModel.requestedGenreIds.remove(genre.genreId)
                                    Log.w(
                                        "CinematicHome",
                                        "genre rail ${genre.spec.id} below floor: " +
                                            "cards=${result.cards.size} min=$minPublishedGenreCards " +
                                            "estTotal=${maxOf(result.totalItems, result.cards.size)}",
                                    )
                                    return@launch
                                }
                                renderedGenreRails["genre_${genre.genreId}"] =
                                    BrowseRow(
                                        id = "genre_${genre.genreId}",
                                        type = BrowseRow.Type.RAIL,
                                        title = genre.spec.title,
                                        items = result.cards,
                                        loadState = BrowseRow.LoadState.LOADED,
                                        genreId = genre.genreId,
                                        style = BrowseRow.Style.SPOTLIGHT,
                                    )
                            }
                            else -> {
                                viewModel.requestedGenreIds.remove(genre.genreId)
                                Log.w(
                                    "CinematicHome",
                                    "genre rail ${genre.spec.id} not published: $result",
                                )
                            }
                        }
                    }
                }
            }
        }
        // Rebuilding from genres instead of reading the map restores the input order, since
        // children finish in any order. Genres that were skipped or failed have no entry and are
        // dropped.
        val renderedRails = genres.mapNotNull { genre ->
            renderedGenreRails["genre_${genre.genreId}"]
        }
        if (renderedRails.isEmpty()) return
        // If the portal ignores the `genre=` parameter, every genre rail
        // returns the same catalogue. Rails whose item ids exactly match an
        // earlier rail are suppressed as duplicates.
        val seen = HashSet<String>()
        val deduped = mutableListOf<BrowseRow>()
        for (row in renderedRails) {
            // The signature is the ordered list of vodIds, so the same items in a different order
            // count as distinct. The first rail in genre order wins and later copies are dropped.
            val signature = row.items.joinToString(",") { it.vodId }
            if (seen.add(signature)) deduped.add(row)
        }
        if (deduped.size < renderedRails.size) {
            Log.w(
                "CinematicHome",
                "genre rails: ${renderedRails.size - deduped.size} " +
                    "identical to another rail — `genre=` is " +
                    "likely being IGNORED by the portal; suppressed the duplicates",
            )
        }
        deduped.forEach { row ->
            // Map the row title back to its position in GenreCatalog;
            // unknown titles fall back to 0.
            val catalogIndex = GenreCatalog.genres.indexOfFirst { g -> g.title == row.title }
            viewModel._genreIndexByRail[row.id] = if (catalogIndex < 0) 0 else catalogIndex
        }
        // Merge the new rails into the current rail list through the ViewModel.
        val incoming = RailListFilter(viewModel, deduped)
        viewModel.updateRows(incoming)
        Log.w(
            "CinematicHome",
            "genre rails published: ${deduped.size}",
        )
        viewModel.fetchSpotlightData(deduped.flatMap { it.items })
    }
}

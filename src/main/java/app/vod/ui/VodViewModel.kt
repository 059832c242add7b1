package app.vod.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.log.AppLog
import app.playback2.OperationResult
import app.vod.RatingRepository
import com.elrenix.tvplayer.data.models.VodGenre
import com.elrenix.tvplayer.data.models.VodItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

class VodViewModel : ViewModel() {

    /**
     * Fetches enriched ratings for [items] and publishes the merged rating map.
     * Failures are logged and otherwise ignored.
     */
    fun fetchEnrichedRatings(items: List<VodItem>) {
        viewModelScope.launch {
            try {
                val ids = items.map { it.id }
                val ratings = RatingRepository.fetchRatings(ids)
                // An empty result keeps the previously published ratings.
                if (ratings.isNotEmpty()) {
                    enrichedRatings.putAll(ratings)
                    // A copy is posted so later putAll calls don't change a map that observers
                    // already received.
                    _enrichedRatings.postValue(HashMap(enrichedRatings))
                }
            } catch (e: Exception) {
                AppLog.warn(e, "VodViewModel: Enriched ratings fetch failed (non-fatal)")
            }
        }
    }

    /**
     * Resolves the playback URL and external subtitles for [fileId].
     */
    fun getPlaybackLink(fileId: String, series: String) {
        viewModelScope.launch {
            _isLoading.value = true
            // The previous URL and subtitles are cleared first so observers don't play the
            // previous file while loading.
            _playbackUrl.value = null
            _subtitleFiles.value = emptyList()
            AppLog.debug("VodViewModel: Getting playback link with subtitles for fileId=$fileId, series=$series")
            val result = vodRepository.getPlaybackLink(fileId, series)
            if (result is OperationResult.Success) {
                // Subtitles are set before the URL so an observer reacting to the URL already sees
                // the matching list.
                _subtitleFiles.value = result.data.subtitleFiles
                AppLog.debug("VodViewModel: Got playback link with ${result.data.subtitleFiles.size} external subtitles")
                _playbackUrl.value = result.data.playbackUrl
                _error.value = null
            } else if (result is OperationResult.Failure) {
                _error.value = "Failed to get playback link: ${result.exception.message}"
                AppLog.error(result.exception, "VodViewModel: Error getting playback link")
            }
            _isLoading.value = false
        }
    }

    /**
     * Fetches 10 pages of [category] concurrently and extracts the unique
     * genres from the items' genre ids and names.
     */
    fun loadGenresForCategory(category: String) {
        genresJob = viewModelScope.launch {
            AppLog.debug("VodViewModel: Loading genres for category=$category (fetching 10 pages)")
            val deferredResults = (1..10).map { page ->
                async { vodRepository.getVodList(page, 14, category, null, "added") }
            }
            val results = deferredResults.awaitAll()

            val allItems = ArrayList<VodItem>()
            results.forEachIndexed { index, result ->
                if (result is OperationResult.Success) {
                    allItems.addAll(result.data.items)
                } else if (result is OperationResult.Failure) {
                    AppLog.error(result.exception, "VodViewModel: Error loading genre page ${index + 1}")
                }
            }

            if (allItems.isNotEmpty()) {
                AppLog.debug("VodViewModel: Fetched ${allItems.size} items for genre extraction")
                // Genre name -> genre id, first occurrence wins.
                val genreMap = LinkedHashMap<String, String>()
                for (item in allItems) {
                    val catGenreIds = item.catGenreIds
                    val genreNames = item.genreNames
                    catGenreIds.forEachIndexed { index, genreId ->
                        if (index < genreNames.size && !genreId.isBlank() && genreId != "0") {
                            val genreName = genreNames[index]
                            if (!genreName.isBlank() && !genreMap.containsKey(genreName)) {
                                genreMap[genreName] = genreId
                            }
                        }
                    }
                }
                // Genres are ordered by name, not by first appearance.
                val genres = genreMap.entries.sortedBy { it.key }.map { VodGenre(it.value, it.key) }
                if (genres.isNotEmpty()) {
                    _genres.value = genres
                    genreCache[category] = genres
                    val sample = genres.take(5).map { "${it.id}=${it.title}" }
                    AppLog.debug(
                        "VodViewModel: Extracted ${genres.size} unique genres from ${allItems.size} " +
                            "items for category=$category: $sample"
                    )
                }
            }
            // Reached whether or not any genres were extracted.
            isLoadingGenres = false
            genresJob = null
        }
    }

    /**
     * Loads display page [targetPage] of [pageSize] items by fetching the
     * 14-item API pages that cover it and slicing out the requested range.
     */
    fun loadRemoteDisplayPage(targetPage: Int, pageSize: Int, totalItems: Int, refresh: Boolean) {
        viewModelScope.launch {
            try {
                // Example: targetPage 3, pageSize 10, totalItems 25 gives startIndex 20, endIndex
                // min(29, 24) = 24, and API pages 20/14+1 = 2 through 24/14+1 = 2.
                val startIndex = (targetPage - 1) * pageSize
                val endIndex = minOf(pageSize * targetPage - 1, totalItems - 1)
                val firstApiPage = startIndex / 14 + 1
                val lastApiPage = endIndex / 14 + 1
                AppLog.debug(
                    "VodViewModel: loadRemoteDisplayPage target=$targetPage, total=$totalItems, " +
                        "apiPages=$firstApiPage..$lastApiPage"
                )
                val fetched = ArrayList<VodItem>()
                // API pages are fetched one after another, keeping fetched in page order for the
                // offset slice.
                for (apiPage in firstApiPage..lastApiPage) {
                    val result = fetchApiPage(apiPage, refresh)
                    if (result is OperationResult.Success) {
                        fetched.addAll(result.data.items)
                    } else if (result is OperationResult.Failure) {
                        AppLog.error(result.exception, "VodViewModel: Failed to fetch remote page $apiPage")
                        _remotePage.postValue(null)
                        // Any failed API page aborts the whole display page; items already fetched
                        // are discarded and null is posted.
                        return@launch
                    }
                }
                // Position of startIndex inside the first fetched API page; in the example 20 - 14
                // = 6, so items from index 6 of page 2 are returned.
                val offset = startIndex - (firstApiPage - 1) * 14
                val pageItems = fetched.drop(offset).take(pageSize)
                AppLog.debug(
                    "VodViewModel: loadRemoteDisplayPage fetched ${fetched.size}, offset=$offset, " +
                        "returning ${pageItems.size}"
                )
                currentRemotePage = targetPage
                _remotePage.postValue(pageItems)
            } catch (e: Exception) {
                // Cancellation is rethrown so a cancelled scope stops the coroutine instead of
                // posting null as a load failure.
                if (e is CancellationException) {
                    throw e
                }
                AppLog.error(e, "VodViewModel: loadRemoteDisplayPage failed")
                _remotePage.postValue(null)
            }
        }
    }

    // One page of search results, started concurrently by searchVod.
    private fun CoroutineScope.searchPageAsync(query: String, category: String, page: Int) =
        async { vodRepository.searchVod(query, category, page) }
}

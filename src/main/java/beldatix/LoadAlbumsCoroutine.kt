/*
 * Loads up to three consecutive album pages from the repository into the view model's state. On
 * reset the fetched albums replace the list; otherwise they are appended to it. Pages are fetched
 * in order, and the loop stops at the first short page or the first failure. Albums fetched before
 * a failure are still kept. The refresh or loading flag is raised at the start and both flags are
 * cleared at the end. currentPage and hasMore change only when at least one album arrived.
 */
package beldatix

import app.playback2.OperationResult
import com.elrenix.tvplayer.data.models.AudioAlbum
import app.log.AppLog

internal suspend fun BeldaTixViewModel.loadAlbums(reset: Boolean, genre: Int, performer: Int, startPage: Int) {
        if (reset) {
            _isRefreshing.value = true
            _isLoading.value = false
            // A reset starts from page 1 with the new filters and assumes more pages exist until a
            // short page proves otherwise.
            currentPage = 1
            genreId = genre
            performerId = performer
            hasMore = true
        } else {
            _isLoading.value = true
        }

        AppLog.info("BeldaTixViewModel: Loading albums - performer=$performer, genre=$genre, startPage=$startPage (loading 3 pages)")

        val allNewAlbums = mutableListOf<AudioAlbum>()
        var totalItems = 0
        var lastHasMorePages = true
        var loadError: Throwable? = null

        // Load 3 pages at a time
        for (pageOffset in 0 until 3) {
            val pageToLoad = startPage + pageOffset

            when (val result = repository.getAlbums(performer, genre, 0, pageToLoad)) {
                is OperationResult.Success -> {
                    val data = result.data
                    totalItems = data.totalItems
                    allNewAlbums.addAll(data.albums)
                    // A full page holds 14 albums; a shorter page is the last one
                    lastHasMorePages = data.albums.size >= 14
                    AppLog.info("BeldaTixViewModel: Page $pageToLoad loaded ${data.albums.size} albums")
                    
                    // Stop if no more pages
                    if (!lastHasMorePages) {
                        break
                    }
                }
                is OperationResult.Failure -> {
                    // Only the error from the failing page is kept; pages loaded before it still
                    // reach the list below.
                    loadError = result.exception
                    AppLog.error(result.exception, "BeldaTixViewModel: Error loading page $pageToLoad")
                    break
                }
            }
        }

        // Update state with all loaded data
        if (allNewAlbums.isNotEmpty()) {
            val newList = if (reset) {
                allNewAlbums
            } else {
                // A null list is treated as empty, so appending still works before any list has
                // been published.
                val current = _albums.value ?: emptyList()
                current + allNewAlbums
            }
            // Example for the page counter: startPage 4 with 30 albums gives 30 / 14 = 2, so
            // currentPage is 5; 5 albums gives max(0, 1) = 1, so currentPage is 4.
            _albums.value = newList
            _totalItems.value = totalItems
            // Last page covered by the loaded albums, at least the start page
            currentPage = startPage + maxOf(allNewAlbums.size / 14, 1) - 1
            // More pages only if every one of the 3 pages came back full
            hasMore = lastHasMorePages && allNewAlbums.size >= 42
            _error.value = null
            AppLog.info("BeldaTixViewModel: Loaded ${allNewAlbums.size} albums total, hasMore=$hasMore")
        } else if (loadError != null) {
            _error.value = "Failed to load albums: ${loadError.message}"
        }

        // Both flags are cleared on every path, whichever one was raised.
        _isRefreshing.value = false
        _isLoading.value = false
    
}

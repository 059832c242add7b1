package karaoke

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elrenix.tvplayer.data.models.KaraokeAbcItem
import com.elrenix.tvplayer.data.models.KaraokeSong
import kotlinx.coroutines.launch
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import app.log.AppLog
import app.playback2.OperationResult
import app.vod.KaraokeRepository

/**
 * Karaoke screen view model with memory-based filtering.
 * Loads ALL karaoke songs and ABC dropdown data, then filters in memory.
 *
 * @property repository Karaoke repository
 */
class KaraokeViewModel(private val repository: KaraokeRepository) : ViewModel() {

    private val _songs = MutableLiveData<List<KaraokeSong>>()
    val songs: LiveData<List<KaraokeSong>> = _songs

    /**
     * Holds every page fetched so far. Filtering reads from this list and never from the network.
     */
    private var allSongs = listOf<KaraokeSong>() // Store ALL songs in memory

    private val _abcItems = MutableLiveData<List<KaraokeAbcItem>>()
    val abcItems: LiveData<List<KaraokeAbcItem>> = _abcItems

    private val _filters = MutableLiveData<List<FilterItem>>()

    private val _selectedFilter = MutableLiveData<String>("*")
    val selectedFilter: LiveData<String> = _selectedFilter

    private val _lastSelectedSong = MutableLiveData<KaraokeSong?>()

    private val _lastFilter = MutableLiveData<String>("")

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _message = MutableLiveData<String?>()

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    private val _totalSongs = MutableLiveData<Int>()
    val totalSongs: LiveData<Int> = _totalSongs

    private var currentPage = 1
    internal var hasMore = true

    private var loadJob: Job? = null
    private var loadGeneration = 0

    data class FilterItem(
        val id: String,
        val title: String,
        val isSelected: Boolean = false,
        val songCount: Int = 0
    )

    init {
        AppLog.log("KaraokeViewModel: Initialized")
        // Default filters: All and Favorites
        _filters.value = listOf(
            FilterItem("*", "All", isSelected = true),
            FilterItem("favorites", "⭐ Favorites", isSelected = false)
        )
    }

    /**
     * Load all songs from the API page by page, then apply the filter
     */
    fun loadSongs(filter: String = "*", isSsoScreen: Boolean) {
        // If we already have data and have finished loading all pages, just apply the filter
        if (allSongs.isNotEmpty() && !hasMore && filter != "favorites") {
            applyFilter(filter)
            return
        }

        // Resetting paging is what forces a refetch. Without it, a finished cache leaves hasMore
        // false, the loop below is skipped and the old list is filtered again.
        if (isSsoScreen) {
            loadJob?.cancel()
            currentPage = 1
            hasMore = true
            allSongs = emptyList()
        }
        val generation = ++loadGeneration
        loadJob = viewModelScope.launch {
            _loading.value = true
            _error.value = null
            // The selection is published before the fetch, so a repeated selectFilter call for the
            // same filter is ignored while this load runs.
            _selectedFilter.value = filter

            // Update filter selection immediately
            updateFilterSelection(filter)
            val isFavorite = if (filter == "favorites") 1 else 0
            try {
                // Load all pages of songs
                var totalItems = 0
                // Pages are fetched one after another until the computed page count is passed or a
                // request fails. A failure sets hasMore false, so later calls without a reset only
                // filter the partial list.
                while (hasMore) {
                    when (val result = repository.getSongs(
                        page = currentPage,
                        fav = isFavorite,
                        letter = "*",
                        sortBy = "singer"
                    ).also { ensureActive() }) {
                        is OperationResult.Success -> {
                            allSongs = allSongs + result.data.songs
                            totalItems = result.data.totalItems
                            // Ceiling division with 14 songs per page. For example, 30 items gives
                            // (30 + 13) / 14 = 3 pages. With 0 items there are 0 pages, so the
                            // loop stops after the first request.
                            val totalPages = (totalItems + 14 - 1) / 14
                            AppLog.log("KaraokeViewModel: Loaded page $currentPage/$totalPages (${allSongs.size}/$totalItems songs)")

                            currentPage++
                            if (currentPage > totalPages) {
                                hasMore = false
                            }
                        }
                        is OperationResult.Failure -> {
                            // Only show error if we have no data
                            if (allSongs.isEmpty()) {
                                _error.value = result.exception.message
                            }
                            hasMore = false
                            AppLog.logError("KaraokeViewModel: Failed to load songs - ${result.exception.message}")
                            break
                        }
                    }
                }
                // This is the server's total from the last successful page. It stays 0 when the
                // first request fails.
                _totalSongs.value = totalItems
                AppLog.log("KaraokeViewModel: All ${allSongs.size} songs loaded, applying filter '$filter'")
                // Apply initial filter
                applyFilter(filter)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                _error.value = e.message
                AppLog.error(e, "KaraokeViewModel: Error loading songs")
            } finally {
                if (generation == loadGeneration) _loading.value = false
            }
        }
    }

    /**
     * Apply filter to loaded songs in memory
     */
    private fun applyFilter(filter: String) {
        val filteredSongs = when {
            // No filter
            filter == "*" -> allSongs

            // Favorites only
            filter == "favorites" -> allSongs.filter { it.isFavorite }

            // Filter by singer initial (e.g., "A", "B", "C", etc.)
            else -> {
                // Only the first non-blank character of the singer is compared. Singers that are
                // blank or whitespace match no one-letter filter, and filters longer than one
                // character match nothing.
                val firstLetter = filter.uppercase()
                allSongs.filter { song ->
                    (song.singer.trim().firstOrNull()?.uppercaseChar()?.toString() ?: "") == firstLetter
                }
            }
        }

        _songs.value = filteredSongs
        // Set here as well because the cached path in loadSongs and the memory path in
        // selectFilter reach this without going through the launch block.
        _selectedFilter.value = filter
        updateFilterSelection(filter)

        AppLog.log("KaraokeViewModel: Applied filter '$filter' - showing ${filteredSongs.size}/${allSongs.size} songs")
    }

    /**
     * Handle filter selection - apply filter immediately from memory
     */
    fun selectFilter(filter: String) {
        if (filter == _selectedFilter.value) return

        // For favorites, we need to reload from API (special fetch)
        if (filter == "favorites") {
            // isSsoScreen = true clears the cache, so favorites are always refetched from page 1.
            loadSongs(filter,true)
        } else {
            // For ABC filters, just apply from memory
            if (allSongs.isNotEmpty() && _selectedFilter.value != "favorites") {
                applyFilter(filter)
            } else {
                // Fallback: load all if not already loaded
                loadSongs(filter, true)
            }
        }
    }

    /**
     * Load ABC filter data from API
     */
    fun loadAbcList() {
        viewModelScope.launch {
            when (val result = repository.getAbc()) {
                is OperationResult.Success -> {
                    _abcItems.value = result.data

                    // Build filter list: All, Favorites, [ABC items...]
                    val filterList = mutableListOf<FilterItem>()
                    // Selection state comes from the current filter, so a choice made before this
                    // response arrives is kept.
                    val currentFilter = _selectedFilter.value ?: "*"

                    // Add "All" as first filter
                    filterList.add(
                        FilterItem(
                            id = "*",
                            title = "All",
                            isSelected = (currentFilter == "*")
                        )
                    )

                    // Add "Favorites" as second filter
                    filterList.add(
                        FilterItem(
                            id = "favorites",
                            title = "⭐ Favorites",
                            isSelected = (currentFilter == "favorites")
                        )
                    )

                    // Add all ABC filters
                    filterList.addAll(
                        result.data
                            .filter { !it.isAll }  // Exclude the API's own "All" item
                            .map { item ->
                                FilterItem(
                                    id = item.id,
                                    title = item.title,
                                    isSelected = (currentFilter == item.id)
                                )
                            }
                    )

                    // Replaces the two default filters from init. On failure those defaults stay.
                    _filters.value = filterList
                    AppLog.log("KaraokeViewModel: Loaded ${result.data.size} ABC items")
                }
                is OperationResult.Failure -> {
                    AppLog.logError("KaraokeViewModel: Failed to load ABC - ${result.exception.message}")
                }
            }
        }
    }

    /**
     * Update filter selection state
     */
    private fun updateFilterSelection(selectedFilter: String) {
        // A null list stays null. Otherwise exactly the items whose id equals selectedFilter are
        // marked selected.
        _filters.value = _filters.value?.let { currentFilters ->
            currentFilters.map { filter ->
                filter.copy(isSelected = (filter.id == selectedFilter))
            }
        }
    }
}

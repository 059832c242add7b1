package app.vod.ui

import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.vod.VodRepository
import app.log.AppLog
import app.network.RecoveryController
import app.network.SessionStore
import app.network.StalkerSessionHealer
import app.playback2.OperationResult
import app.vod.RetryDecision
import app.playback2.SeriesDelivery
import app.playback2.VodGenreCache
import com.elrenix.tvplayer.data.models.ActorFilter
import com.elrenix.tvplayer.data.models.DirectorFilter
import com.elrenix.tvplayer.data.models.EnrichedRating
import com.elrenix.tvplayer.data.models.PickingChip
import com.elrenix.tvplayer.data.models.PickingFilter
import com.elrenix.tvplayer.data.models.SeasonSnapshot
import com.elrenix.tvplayer.data.models.SubtitleFile
import com.elrenix.tvplayer.data.models.VodCategory
import com.elrenix.tvplayer.data.models.VodFile
import com.elrenix.tvplayer.data.models.VodFileOption
import com.elrenix.tvplayer.data.models.VodGenre
import com.elrenix.tvplayer.data.models.VodItem
import com.elrenix.tvplayer.data.models.VodListResult
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class VodViewModel(
    private val vodRepository: VodRepository,
) : ViewModel() {

    private val _categories = MutableLiveData<List<VodCategory>>()
    val categories: LiveData<List<VodCategory>> = _categories

    private val _genres = MutableLiveData<List<VodGenre>>()
    val genres: LiveData<List<VodGenre>> = _genres

    private val _items = MutableLiveData<List<VodItem>>()
    val items: LiveData<List<VodItem>> = _items

    private val _selectedItem = MutableLiveData<VodItem>()
    val selectedItem: LiveData<VodItem> = _selectedItem

    private val _files = MutableLiveData<List<VodFile>>()
    val files: LiveData<List<VodFile>> = _files

    private val _fileOptions = MutableLiveData<List<VodFileOption>>()
    val fileOptions: LiveData<List<VodFileOption>> = _fileOptions

    private val _fileOptionsError = MutableLiveData<String>()
    val fileOptionsError: LiveData<String> = _fileOptionsError

    private val _subtitleError = MutableLiveData<String?>()
    val subtitleError: LiveData<String?> = _subtitleError

    private val _subtitles = MutableLiveData<List<SubtitleFile>>()
    val subtitles: LiveData<List<SubtitleFile>> = _subtitles

    private val classicSeriesCoordinator = SeriesDelivery(
        fetchListing = { movieId, season, episode ->
            vodRepository.getVodFileOptionListing(movieId, season, episode)
        },
        fetchDelivery = { movieId, seriesNumber ->
            vodRepository.getVodPlaybackLinkWithSubtitles(movieId, seriesNumber)
        },
    )

    private val _classicSeriesDelivery = MutableLiveData<SeriesDelivery.Delivery?>(null)
    val classicSeriesDelivery: LiveData<SeriesDelivery.Delivery?> = _classicSeriesDelivery

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _loadingMore = MutableLiveData<Boolean>()
    val loadingMore: LiveData<Boolean> = _loadingMore

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    private val _searchResults = MutableLiveData<List<VodItem>>()
    val searchResults: LiveData<List<VodItem>> = _searchResults

    private val _totalCount = MutableLiveData<Int>()
    val totalCount: LiveData<Int> = _totalCount

    private val _searchTotal = MutableLiveData<Int>()
    val searchTotal: LiveData<Int> = _searchTotal

    private val _pagedItems = MutableLiveData<List<VodItem>?>()
    val pagedItems: LiveData<List<VodItem>?> = _pagedItems

    private val _pickingFilter = MutableLiveData<PickingFilter>(PickingFilter.DEFAULT)
    val pickingFilter: LiveData<PickingFilter> = _pickingFilter

    private val _actorFilter = MutableLiveData(ActorFilter.NONE)
    val actorFilter: LiveData<ActorFilter> = _actorFilter

    private val _directorFilter = MutableLiveData(DirectorFilter.NONE)
    val directorFilter: LiveData<DirectorFilter> = _directorFilter

    val pickerVisible = MutableLiveData(false)

    val pickingChips = MutableLiveData<List<PickingChip>>()

    private var pageNumber = 1
    private var sortOrder = "added"
    private var hasMorePages = true
    private var searchPage = 1
    private var searchQuery = ""
    private var searchCategoryId = "*"
    private var hasMoreSearchPages = true

    /**
     * Genres are kept per category id; a null id has its own entry.
     */
    private val genresByCategory = mutableMapOf<String?, List<VodGenre>>()

    private val _genreError = MutableLiveData<String?>()
    val genreError: LiveData<String?> = _genreError

    private val _ratings = MutableLiveData<Map<String, EnrichedRating>>()
    val ratings: LiveData<Map<String, EnrichedRating>> = _ratings

    /**
     * This is a concurrent map because enrichRatings writes to it from IO-dispatcher coroutines.
     */
    private val ratingCache = ConcurrentHashMap<String, EnrichedRating>()

    init {
        AppLog.log("VodViewModel: Initialized")
    }

    private val _counts = MutableLiveData<Map<String, Int>>()
    val counts: LiveData<Map<String, Int>> = _counts

    private val _links = MutableLiveData<LiveStreamResult>()
    val links: LiveData<LiveStreamResult> = _links

    private val _selectedIds = MutableLiveData<Set<String>>(emptySet())
    val selectedIds: LiveData<Set<String>> = _selectedIds

    private var seasonSnapshots: Map<String, SeasonSnapshot> = emptyMap()

    /**
     * Sequence counter for loadRatings, so only the latest request publishes counts.
     */
    private var requestSeq = 0
    private var seasonSnapshotsMovieId: String? = null
    private var seasonSnapshotsLoadedAt = 0L
    private var seasonSnapshotsJob: Job? = null
    private var pendingCount = 0

    private var pickingJob: Job? = null
    private var pickingVersion = 0
    private var searchJob: Job? = null
    private var pageJob: Job? = null
    private var searchVersion = 0

    private var currentCategoryId: String? = null
    private var currentGenreId: String? = null
    private var totalResults = 0

    private var genresLoading = false
    private var genreRequestCategory: String? = null

    private var categoriesJob: Job? = null
    private var loadAttempt = 0L
    private var retryRequested = false

    private var classicSeriesJob: Job? = null
    private var enrichmentJob: Job? = null

    /**
     * This only updates the filter and rebuilds the chips. Nothing reloads until
     * applyPickingFilter is called.
     */
    fun updatePickingFilter(newFilter: PickingFilter) {
        val previousFilter = _pickingFilter.value ?: PickingFilter.DEFAULT
        _pickingFilter.value = newFilter
        buildPickingChips()
        AppLog.log("VodViewModel: Picking filter updated - abc=${newFilter.abc}, year=${newFilter.year}, genre=${newFilter.genreName}, hd=${newFilter.hdOnly}, ongoing=${newFilter.notEnded}")
    }

    fun applyActorFilter(actorName: String, mac: String?, token: String?) {
        AppLog.log("VodViewModel: Applying actor filter - $actorName")
        // The actor, director and picking filters exclude each other, so applying one resets the
        // other two.
        _pickingFilter.value = PickingFilter.DEFAULT
        _directorFilter.value = DirectorFilter.NONE
        _actorFilter.value = ActorFilter(actorName = actorName, isActive = true)

        if (!mac.isNullOrEmpty()) {
            viewModelScope.launch {
                _loading.value = true
                _loadingMore.value = false
                searchPage = 1
                searchQuery = actorName
                totalResults = 0
                // Only the first eight characters of the MAC are logged.
                AppLog.log("VodViewModel: Calling billing API for actor '$actorName' with MAC '${mac.take(8)}...'")

                when (val result =
                    vodRepository.searchByActor(actorName, mac, token)) {
                    is OperationResult.Success -> {
                        val items = result.data.items
                        val totalItems = result.data.totalItems
                        _searchResults.value = items
                        _searchTotal.value = totalItems
                        totalResults = totalItems
                        // More pages exist while the first response holds fewer items than its
                        // total.
                        hasMoreSearchPages = items.size < totalItems
                        _error.value = null
                        AppLog.log("VodViewModel: Actor filter returned ${items.size} items, total=$totalItems, hasMore=$hasMoreSearchPages")
                    }

                    is OperationResult.Failure -> {
                        _searchResults.value = emptyList()
                        _searchTotal.value = 0
                        _error.value = "Failed to filter by actor: ${result.exception.message}"
                        AppLog.error(result.exception, "VodViewModel: Error filtering by actor")
                    }
                }
                _loading.value = false
            }
        } else {
            // Without a MAC, this falls back to a plain search in the current category, or "*"
            // when no category is set.
            AppLog.warn("VodViewModel: No MAC address provided for actor filter, falling back to search")
            searchVod(actorName, currentCategoryId ?: "*")
        }
    }

    fun applyDirectorFilter(directorName: String, mac: String?, token: String?) {
        AppLog.log("VodViewModel: Applying director filter - $directorName")
        _pickingFilter.value = PickingFilter.DEFAULT
        _actorFilter.value = ActorFilter.NONE
        _directorFilter.value =
            DirectorFilter(directorName = directorName, isActive = true)

        if (!mac.isNullOrEmpty()) {
            viewModelScope.launch {
                _loading.value = true
                _loadingMore.value = false
                searchPage = 1
                searchQuery = directorName
                totalResults = 0
                AppLog.log("VodViewModel: Calling billing API for director '$directorName' with MAC '${mac.take(8)}...'")

                when (val result =
                    vodRepository.searchByDirector(directorName, mac, token)) {
                    is OperationResult.Success -> {
                        val items = result.data.items
                        val totalItems = result.data.totalItems
                        _searchResults.value = items
                        _searchTotal.value = totalItems
                        totalResults = totalItems
                        hasMoreSearchPages = items.size < totalItems
                        _error.value = null
                        AppLog.log("VodViewModel: Director filter returned ${items.size} items, total=$totalItems, hasMore=$hasMoreSearchPages")
                    }

                    is OperationResult.Failure -> {
                        _searchResults.value = emptyList()
                        _searchTotal.value = 0
                        _error.value = "Failed to filter by director: ${result.exception.message}"
                        AppLog.error(result.exception, "VodViewModel: Error filtering by director")
                    }
                }
                _loading.value = false
            }
        } else {
            AppLog.warn("VodViewModel: No MAC address provided for director filter, falling back to search")
            searchVod(directorName, currentCategoryId ?: "*")
        }
    }

    fun applyPickingFilter() {
        val filter = _pickingFilter.value ?: PickingFilter.DEFAULT
        AppLog.log("VodViewModel: Applying picking filter - abc=${filter.abc}, year=${filter.year}, genre=${filter.genreId}")

        _actorFilter.value = ActorFilter.NONE
        _directorFilter.value = DirectorFilter.NONE
        pickerVisible.value = false

        // Category and sort are captured before launching, so later changes do not alter this
        // request.
        val categoryId = currentCategoryId
        val sort = sortOrder
        pickingJob?.cancel()
        val version = ++pickingVersion
        pickingJob = viewModelScope.launch {
            _loading.value = true
            pageNumber = 1
            hasMorePages = true
            val result = vodRepository.getVodListWithPicking(
                categoryId,
                filter.genreId,
                1,
                sort,
                filter.abc,
                filter.year,
                filter.hdOnly,
                filter.notEnded,
            )
            if (version != pickingVersion) return@launch
            when (result) {
                is OperationResult.Success -> {
                    _items.value = result.data.items
                    _totalCount.value = result.data.totalItems
                    // This is the first page, so only its own size is compared with the total.
                    hasMorePages = result.data.items.size >= 14 &&
                            result.data.items.size < result.data.totalItems
                    _error.value = null
                }
                is OperationResult.Failure -> {
                    _error.value = "Failed to load: ${result.exception.message}"
                }
            }
            _loading.value = false
        }
    }

    fun loadVodPage(
        categoryId: String? = null,
        genreId: String? = null,
        sortBy: String = "added",
        reset: Boolean = true,
    ) {
        // A reset cancels the running load and bumps the version. An append keeps the version, so
        // a reset issued meanwhile discards its result.
        if (reset) {
            pickingJob?.cancel()
            pickingVersion++
        }
        if (!reset) {
            _loadingMore.value = true
        }
        val version = pickingVersion
        pickingJob = viewModelScope.launch {
            if (reset) {
                _loading.value = true
                pageNumber = 1
                hasMorePages = true
                currentCategoryId = categoryId
                currentGenreId = genreId
                sortOrder = sortBy
            }
            // pageNumber is read when the coroutine runs. loadNextPage has already incremented it
            // by then.
            val result = vodRepository.getVodList(pageNumber, 14, categoryId, genreId, sortBy)
            if (version != pickingVersion) return@launch
            when (result) {
                is OperationResult.Success -> {
                    val existingItems = if (reset) emptyList<VodItem>() else _items.value ?: emptyList()
                    _items.value = existingItems + result.data.items
                    _totalCount.value = result.data.totalItems
                    // More pages exist only after a full page of 14 and while fewer than the total
                    // are loaded. Example: 14 loaded plus 14 new with a total of 30 gives 28 < 30,
                    // so paging continues. 14 plus 2 stops.
                    hasMorePages = result.data.items.size >= 14 &&
                            existingItems.size + result.data.items.size < result.data.totalItems
                    _error.value = null
                }
                is OperationResult.Failure -> {
                    _error.value = "Failed to load: ${result.exception.message}"
                }
            }
            _loading.value = false
            _loadingMore.value = false
        }
    }

    fun buildPickingChips() {
        val filter = _pickingFilter.value ?: PickingFilter.DEFAULT
        val genreList = _genres.value ?: emptyList()
        val chips = mutableListOf<PickingChip>()

        // The letter row is "*", then A to Z, then "#": 28 chips in all.
        val alphabet = listOf("*") + ('A'..'Z').map { it.toString() }
        for (abc in alphabet + listOf("#")) {
            chips.add(PickingChip.AbcChip(label = abc, isSelected = filter.abc == abc))
        }

        chips.add(PickingChip.Divider("year"))
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        chips.add(PickingChip.YearChip("*", filter.year == "*"))
        // Year chips run from the current year down to 2000 inclusive, after the "*" chip.
        for (year in currentYear downTo 2000) {
            chips.add(PickingChip.YearChip(year.toString(), filter.year == year.toString()))
        }

        chips.add(PickingChip.Divider("genre"))
        chips.add(PickingChip.GenreChip("*", "All", filter.genreId == "*"))
        // A genre titled "actor", in any case, never gets a chip.
        for (genre in genreList.filter { it.title.lowercase() != "actor" }) {
            chips.add(PickingChip.GenreChip(genre.id, genre.title, filter.genreId == genre.id))
        }

        chips.add(PickingChip.Divider("options"))
        chips.add(PickingChip.HdChip(isSelected = filter.hdOnly))
        chips.add(PickingChip.OngoingChip(isSelected = filter.notEnded))

        chips.add(PickingChip.Divider("actions"))
        chips.add(PickingChip.DoneChip())
        chips.add(PickingChip.ClearChip())

        pickingChips.value = chips
        AppLog.log("VodViewModel: Built ${chips.size} picking chips")
    }

    fun clearActorFilter() {
        _actorFilter.value = ActorFilter.NONE
        AppLog.log("VodViewModel: Actor filter cleared")
    }

    fun clearDirectorFilter() {
        _directorFilter.value = DirectorFilter.NONE
        AppLog.log("VodViewModel: Director filter cleared")
    }

    fun clearFileOptions() {
        _fileOptionsError.value = ""
        _fileOptions.value = emptyList()
        _subtitles.value = emptyList()
    }

    fun clearSubtitleError() {
        _subtitleError.value = null
    }

    fun loadNextPage() {
        // Nothing is loaded while any first or next page is in flight. This keeps pageNumber and
        // the appended list in step.
        if (!hasMorePages || _loading.value == true || _loadingMore.value == true) {
            AppLog.log("VodViewModel: loadNextPage skipped - hasMorePages=$hasMorePages, isLoading=${_loading.value}, isLoadingMore=${_loadingMore.value}")
            return
        }

        _loadingMore.value = true
        pageNumber++

        val filter = _pickingFilter.value ?: PickingFilter.DEFAULT
        // Any non-default picking filter pages through the picking endpoint with the stored
        // category and sort.
        if (filter != PickingFilter.DEFAULT) {
            AppLog.log("VodViewModel: Loading next page with picking: $pageNumber")
            val version = pickingVersion
            pickingJob = viewModelScope.launch {
                val result = vodRepository.getVodListWithPicking(
                    currentCategoryId,
                    filter.genreId,
                    pageNumber,
                    sortOrder,
                    filter.abc,
                    filter.year,
                    filter.hdOnly,
                    filter.notEnded,
                )
                if (version != pickingVersion) return@launch
                when (result) {
                    is OperationResult.Success -> {
                        val existingItems = _items.value ?: emptyList()
                        _items.value = existingItems + result.data.items
                        _totalCount.value = result.data.totalItems
                        hasMorePages = result.data.items.size >= 14 &&
                                existingItems.size + result.data.items.size < result.data.totalItems
                    }
                    is OperationResult.Failure -> {
                        _error.value = "Failed to load: ${result.exception.message}"
                    }
                }
                _loadingMore.value = false
            }
            return
        }

        AppLog.log("VodViewModel: Loading next page: $pageNumber")
        loadVodPage(
            categoryId = currentCategoryId,
            genreId = currentGenreId,
            reset = false
        )
    }

    fun loadNextSearchPage() {
        if (!hasMoreSearchPages || _loading.value == true || _loadingMore.value == true) {
            AppLog.log("VodViewModel: loadNextSearchPage skipped - hasMore=$hasMoreSearchPages, isLoading=${_loading.value}, isLoadingMore=${_loadingMore.value}")
            return
        }

        _loadingMore.value = true
        searchPage++

        val version = searchVersion
        AppLog.log("VodViewModel: Loading search page: $searchPage for query: $searchQuery")
        searchJob = viewModelScope.launch {
            when (val result = vodRepository.searchVod(searchQuery, searchCategoryId, searchPage)) {
                is OperationResult.Success -> {
                    // Only a successful page is checked for staleness before it is appended.
                    if (version != searchVersion) {
                        AppLog.log("VodViewModel: Discarding stale search page (version $version != $searchVersion)")
                        return@launch
                    }
                    val currentResults = _searchResults.value ?: emptyList()
                    val newItems = result.data.items
                    _searchResults.value = currentResults + newItems
                    hasMoreSearchPages =
                        newItems.size >= 14 && (currentResults.size + newItems.size) < totalResults
                    _error.value = null
                    AppLog.log("VodViewModel: Search page $searchPage loaded ${newItems.size} items, total now ${_searchResults.value?.size}, hasMore=$hasMoreSearchPages")
                }

                is OperationResult.Failure -> {
                    _error.value = "Failed to load more: ${result.exception.message}"
                    AppLog.error(result.exception, "VodViewModel: Error loading search page $searchPage")
                }
            }
            _loadingMore.value = false
        }
    }

    fun searchVod(query: String, categoryId: String) {
        // A blank query clears the results and total without any network call.
        if (query.isBlank()) {
            _searchResults.value = emptyList()
            totalResults = 0
            _searchTotal.value = 0
            return
        }

        searchJob?.cancel()
        val version = ++searchVersion

        searchJob = viewModelScope.launch {
            _loading.value = true
            _loadingMore.value = false
            searchPage = 1
            searchQuery = query
            searchCategoryId = categoryId
            hasMoreSearchPages = true
            totalResults = 0

            AppLog.log("VodViewModel: Searching for: $query in category: $categoryId (loading 3 pages)")

            // The first three result pages are requested in parallel. awaitAll keeps them in page
            // order.
            val allResults = (1..3).map { page ->
                async {
                    vodRepository.searchVodPage(page, query, categoryId)
                }
            }.awaitAll()

            val allItems = ArrayList<VodItem>()
            // This ends up as the size of the last successful page. A failed page adds no items
            // and leaves the previous value.
            var lastPageSize = 14
            allResults.forEachIndexed { index, result ->
                val page = index + 1
                when (result) {
                    is OperationResult.Success -> {
                        allItems.addAll(result.data.items)
                        lastPageSize = result.data.items.size
                        // A zero total from any page never overwrites a total reported by another
                        // page.
                        if (result.data.totalItems > 0) {
                            totalResults = result.data.totalItems
                        }
                        AppLog.log("VodViewModel: Search page $page loaded ${result.data.items.size} items, total=$totalResults")
                    }

                    is OperationResult.Failure -> {
                        AppLog.error(result.exception, "VodViewModel: Error loading search page $page")
                    }
                }
            }

            // The version is checked only after all three pages have returned. A newer search
            // started meanwhile wins, and this one's results are dropped.
            if (version != searchVersion) {
                AppLog.log("VodViewModel: Discarding stale search (version $version != $searchVersion)")
                return@launch
            }

            if (allItems.isNotEmpty()) {
                // Pages one to three are already loaded, so loadNextSearchPage continues at page
                // four.
                searchPage = 3
                hasMoreSearchPages = lastPageSize >= 14 && allItems.size < totalResults
                // When paging stops early, the total is shrunk to what was actually loaded.
                // Example: pages of 14, 14 and 3 with a reported total of 40 leave 31 as the
                // total.
                if (!hasMoreSearchPages && totalResults > allItems.size) {
                    totalResults = allItems.size
                }
                _searchTotal.value = totalResults
                _searchResults.value = allItems
                _error.value = null
                AppLog.log("VodViewModel: Search complete, ${allItems.size} items, total=$totalResults, hasMorePages=$hasMoreSearchPages")
            } else {
                _searchTotal.value = 0
                _searchResults.value = emptyList()
                hasMoreSearchPages = false
                AppLog.log("VodViewModel: No search results found")
            }

            _loading.value = false
        }
    }

    fun newClassicSeriesTicket(
        movieId: String,
        season: Int,
        episode: Int,
        operation: SeriesDelivery.Operation,
        seriesNumber: String,
    ): SeriesDelivery.Ticket {
        // Any running request is cancelled first. The generation bump below then makes every
        // earlier ticket stale.
        classicSeriesJob?.cancel()
        classicSeriesJob = null
        val coordinator = classicSeriesCoordinator
        val ticket = synchronized(coordinator.lock) {
            val id = ++coordinator.generation
            val newTicket = SeriesDelivery.Ticket(id, movieId, season, episode, operation, seriesNumber)
            coordinator.activeTicket = newTicket
            coordinator.started = false
            coordinator.delivered = null
            newTicket
        }
        // This clears a delivery for the previous ticket so observers never act on it under the
        // new ticket.
        _classicSeriesDelivery.value = null
        return ticket
    }

    fun startClassicSeriesRequest(ticket: SeriesDelivery.Ticket) {
        if (!classicSeriesCoordinator.isCurrent(ticket)) return
        // A second start while a request is still running is ignored rather than queued.
        if (classicSeriesJob?.isActive == true) return

        // The job is created lazily so it is stored in classicSeriesJob before its body can run. A
        // cancel issued from then on always reaches it.
        val job = viewModelScope.launch(start = CoroutineStart.LAZY) {
            val coordinator = classicSeriesCoordinator
            // Only the first start for the active ticket runs the request
            val claimed = synchronized(coordinator.lock) {
                if (coordinator.activeTicket == ticket && !coordinator.started) {
                    coordinator.started = true
                    true
                } else {
                    false
                }
            }
            // If the claim fails or the coordinator returns null, nothing is published.
            val delivery = if (claimed) {
                ensureActive()
                when (ticket.operation) {
                    SeriesDelivery.Operation.FETCH_OPTIONS ->
                        coordinator.fetch(ticket)
                    SeriesDelivery.Operation.PREPARE_PLAYBACK ->
                        coordinator.check(ticket)
                }
            } else {
                null
            } ?: return@launch

            ensureActive()
            // The ticket is checked again after the fetch, because it may have been replaced or
            // cancelled while the request was suspended.
            if (classicSeriesCoordinator.isCurrent(ticket)) {
                _classicSeriesDelivery.value = delivery
            }
        }
        classicSeriesJob = job
        job.start()
    }

    fun cancelClassicSeriesRequest(ticket: SeriesDelivery.Ticket?) {
        // A null ticket cancels whatever is active. A stale ticket is ignored, so it cannot cancel
        // a newer request.
        if (ticket != null && !classicSeriesCoordinator.isCurrent(ticket)) return
        classicSeriesJob?.cancel()
        classicSeriesJob = null
        val coordinator = classicSeriesCoordinator
        synchronized(coordinator.lock) {
            coordinator.generation += 1
            coordinator.activeTicket = null
            coordinator.started = false
            coordinator.delivered = null
        }
        _classicSeriesDelivery.value = null
    }

    fun acknowledgeDelivery(delivery: SeriesDelivery.Delivery): Boolean {
        val coordinator = classicSeriesCoordinator
        val acknowledged = synchronized(coordinator.lock) {
            // Both the active ticket and the delivered value must match. Acknowledging an outdated
            // delivery therefore leaves the current state untouched and returns false.
            if (coordinator.activeTicket == delivery.ticket && coordinator.delivered == delivery) {
                coordinator.activeTicket = null
                coordinator.delivered = null
                true
            } else {
                false
            }
        }
        if (!acknowledged) return false
        _classicSeriesDelivery.value = null
        return true
    }

    fun enrichRatings(vodItems: List<VodItem>) {
        if (vodItems.isEmpty()) return
        // This runs on the IO dispatcher, so results are published with postValue.
        viewModelScope.launch(Dispatchers.IO) {
            for (item in vodItems) {
                // Ids already in the cache are never fetched again.
                if (ratingCache.containsKey(item.id)) continue
                // A null rating is not cached, so that item is retried on the next call.
                val rating = vodRepository.getEnrichedRating(item) ?: continue
                ratingCache[item.id] = rating
            }
            // A copy is posted so observers never see later writes to the cache.
            _ratings.postValue(HashMap(ratingCache))
        }
    }

    fun loadRatings(
        movieId: String,
        fileIds: ArrayList<String>,
        memoize: Boolean,
        batchDelay: Long,
    ): Int {
        _selectedIds.value = fileIds.toSet()
        // Each call gets a new sequence number. Only the latest call may publish counts; earlier
        // ones stop at their next check.
        val myRequestId = ++requestSeq
        enrichmentJob?.cancel()
        val hasBatchDelay = batchDelay > 0
        // With a delay, the first 60 ids load at once and the rest after the delay
        val immediateIds = if (hasBatchDelay) fileIds.take(60) else fileIds
        // Example: 150 ids with a batchDelay of 500 ms load 60 ids at once and the other 90 after
        // 500 ms. Each batch merges into one map that keeps its order.
        val staggeredIds = if (hasBatchDelay) fileIds.drop(60) else emptyList()
        enrichmentJob = viewModelScope.launch {
            val counts = LinkedHashMap<String, Int>()
            val initialResult = vodRepository.getFileCounts(movieId, immediateIds, memoize)
            if (myRequestId != requestSeq) return@launch
            if (initialResult is OperationResult.Success) {
                counts.putAll(initialResult.data)
                _counts.value = counts.toMap()
            }
            if (staggeredIds.isNotEmpty()) {
                delay(batchDelay)
                val staggeredResult = vodRepository.getFileCounts(movieId, staggeredIds, memoize)
                if (myRequestId != requestSeq) return@launch
                if (staggeredResult is OperationResult.Success) {
                    counts.putAll(staggeredResult.data)
                    _counts.value = counts.toMap()
                }
            }
        }
        // The returned id lets the caller tell which call produced the counts.
        return myRequestId
    }

    fun loadStreamUrl(
        fileId: String,
        streamOptions: String?,
    ) {
        viewModelScope.launch {
            val result = vodRepository.getVodPlaybackLink(fileId, streamOptions)
            _links.value = result
        }
    }

    fun loadCategories(force: Boolean) {
        val existingJob = categoriesJob

        // While a load is running, a non-forced call only records a retry request for the running
        // loop. A forced call cancels the running load and starts over.
        if (existingJob != null && existingJob.isActive) {
            if (!force) {
                AppLog.log("VodViewModel: loadCategories coalesced - reload remembered")
                retryRequested = true
                return
            }
            categoriesJob?.cancel()
        }

        categoriesJob = viewModelScope.launch {
            // The generation is taken inside the coroutine. A forced reload cancels the old job
            // and then bumps loadAttempt, so the old job's remaining checks see a mismatch.
            val generation = ++loadAttempt
            retryRequested = false
            _error.value = null
            _loading.value = true
            val requestStartedAt = SystemClock.elapsedRealtime()
            // The mark is captured once per load, so waitForRecovery only accepts a session
            // refresh that happened after this load began.
            val sessionMark = SessionStore.lastRefreshAt.get()
            var attempts = 1

            try {
                while (true) {
                    val attemptStartedAt = SystemClock.elapsedRealtime()
                    AppLog.log("VodViewModel: Loading categories (attempt $attempts)")
                    val loadResult = vodRepository.getVodCategories()
                    // A newer load owns the LiveData now
                    if (!isActive || generation != loadAttempt) return@launch

                    val attemptMs = SystemClock.elapsedRealtime() - attemptStartedAt
                    val totalMs = SystemClock.elapsedRealtime() - requestStartedAt
                    val failed = loadResult is OperationResult.Failure
                    val empty = loadResult is OperationResult.Success && loadResult.data.isEmpty()

                    // An empty category list counts as a failure and goes through the same retry
                    // rules as an error result.
                    if (!failed && !empty) {
                        // The cast cannot fail here, because a non-failed result is a Success.
                        _categories.value = (loadResult as OperationResult.Success<List<VodCategory>>).data
                        _error.value = null
                        AppLog.log("VodViewModel: Loaded ${loadResult.data.size} categories (attempt $attempts)")
                        return@launch
                    }

                    Log.w(
                        "VodViewModel",
                        "get_categories_attempt_failed n=$attempts empty=$empty elapsed_ms=$attemptMs total_ms=$totalMs"
                    )
                    // The checks run in priority order, so the hard limits always win over a
                    // pending retry. Those limits are four attempts, 10 s in total, or a single
                    // attempt of 8 s or more. Example: attempt 1 fails after 2 s and waits for
                    // recovery. Attempt 2 then fails at 9 s in total, with no retry requested, so
                    // the error is shown.
                    val decision = when {
                        attempts >= 4 -> RetryDecision.SHOW_ERROR
                        totalMs >= 10000L -> RetryDecision.SHOW_ERROR
                        attemptMs >= 8000L -> RetryDecision.SHOW_ERROR
                        // retryRequested is set by a call to loadCategories that was coalesced
                        // into this running load. Inside the limits, it buys an immediate retry at
                        // any attempt, even after the single wait has been used.
                        retryRequested -> RetryDecision.RETRY_NOW
                        // Only the first failure waits for session recovery. Any later failure
                        // without a pending retry request ends with the error.
                        attempts == 1 -> RetryDecision.WAIT_THEN_RETRY
                        else -> RetryDecision.SHOW_ERROR
                    }
                    when (decision) {
                        RetryDecision.RETRY_NOW -> {
                            retryRequested = false
                            attempts++
                        }

                        RetryDecision.WAIT_THEN_RETRY -> {
                            waitForRecovery(sessionMark)
                            ensureActive()
                            attempts++
                        }

                        RetryDecision.SHOW_ERROR -> {
                            if (generation == loadAttempt) {
                                _error.value = "The content list is not responding right now. Please try again."
                            }
                            (loadResult as? OperationResult.Failure)?.let {
                                AppLog.error(it.exception, "VodViewModel: Error loading categories")
                            }
                            return@launch
                        }
                    }
                }
            } finally {
                // Only the newest generation clears the loading flag and the pending retry. This
                // stops a superseded job's cleanup from hiding the spinner of the load that
                // replaced it.
                if (generation == loadAttempt) {
                    _loading.value = false
                    retryRequested = false
                }
            }
        }
    }

    // Polls for up to 6.5 s until the session was refreshed after sessionMark and no recovery is running
    private suspend fun waitForRecovery(sessionMark: Long) {
        var waitedMs = 0L
        while (waitedMs < 6500L) {
            delay(500L)
            waitedMs += 500L
            val refreshed = SessionStore.lastRefreshAt.get() > sessionMark
            val recovering = StalkerSessionHealer.isHealing.get() || RecoveryController.isRecovering.get()
            if (refreshed && !recovering) return
        }
    }

    fun loadFileOptions(movieId: String, season: Int = 0, episode: Int = 0) {
        viewModelScope.launch {
            _loading.value = true
            when (val result = vodRepository.getVodFileOptionListing(movieId, season, episode)) {
                is OperationResult.Success -> {
                    _fileOptionsError.value = ""
                    _fileOptions.value = result.data
                    _error.value = null
                }

                is OperationResult.Failure -> {
                    _fileOptions.value = emptyList()
                    _error.value = "Failed to load file options: ${result.exception.message}"
                    AppLog.error(result.exception, "VodViewModel: Error loading file options")
                }
            }
            _loading.value = false
        }
    }

    fun loadFileOptionsWithSubtitles(movieId: String) {
        viewModelScope.launch {
            _loading.value = true
            AppLog.log("VodViewModel: Loading files with subtitles for movie ID: $movieId")

            val result = vodRepository.getVodFilesWithSubtitles(movieId)

            when (result) {
                is OperationResult.Success -> {
                    val fileOpts = result.data.videoFiles.map { file ->
                        VodFileOption(
                            id = file.id,
                            label = file.name,
                            streamCmd = file.streamCmd
                        )
                    }
                    _fileOptionsError.value = ""
                    _fileOptions.value = fileOpts
                    _subtitles.value = result.data.subtitleFiles
                    _error.value = null
                    AppLog.log("VodViewModel: Loaded ${fileOpts.size} video files, ${result.data.subtitleFiles.size} subtitle files")
                    result.data.subtitleFiles.forEach { sub ->
                        AppLog.log("VodViewModel: Subtitle - language=${sub.language}, url=${sub.url}")
                    }
                }

                is OperationResult.Failure -> {
                    _error.value = "Failed to load file options: ${result.exception.message}"
                    _fileOptionsError.value = ""
                    _fileOptions.value = emptyList()
                    _subtitles.value = emptyList()
                    AppLog.error(
                        result.exception,
                        "VodViewModel: Error loading files with subtitles"
                    )
                }
            }

            _loading.value = false
        }
    }

    fun loadGenres(categoryId: String?) {
        // A null category is looked up in the global cache under a fixed key. Locally, it is
        // stored under the null key itself.
        val cachedGenres = VodGenreCache.genresByKey[categoryId ?: "__ALL_CATEGORIES__"]
        if (cachedGenres != null) {
            _genres.value = cachedGenres
            genresByCategory[categoryId] = cachedGenres
            AppLog.log("VodViewModel: Using globally cached genres for category=$categoryId (${cachedGenres.size} genres)")
            return
        }

        val storedGenres = genresByCategory[categoryId]
        if (storedGenres != null) {
            _genres.value = storedGenres
            AppLog.log("VodViewModel: Using locally cached genres for category=$categoryId (${storedGenres.size} genres)")
            return
        }

        // A request already running is skipped only for the same category. A different category
        // starts its own request.
        if (genresLoading && genreRequestCategory == categoryId) {
            AppLog.log("VodViewModel: Already loading genres for category=$categoryId")
            return
        }

        genresLoading = true
        genreRequestCategory = categoryId

        viewModelScope.launch {
            val result = vodRepository.getVodGenresForCategoryAlias(categoryId)
            when (result) {
                is OperationResult.Success -> {
                    genresByCategory[categoryId] = result.data
                    _genres.value = result.data
                    _genreError.value = null
                    AppLog.log("VodViewModel: Loaded ${result.data.size} genres for category=$categoryId")
                }
                is OperationResult.Failure -> {
                    // A failure is not stored, so the next call for this category asks again.
                    AppLog.error(result.exception, "VodViewModel: Error loading genres")
                    _genreError.value = result.exception.message
                    _genres.value = emptyList()
                }
            }
            genresLoading = false
        }
    }

    fun loadPage(page: Int, pageSize: Int) {
        // Any non-empty searchQuery routes paging to search, including a query set by an actor or
        // director filter.
        val isSearch = searchQuery.isNotEmpty()
        val total = if (isSearch) totalResults else _totalCount.value ?: 0
        if (total == 0 || page < 1) {
            _pagedItems.value = null
            return
        }
        // The page count is the total divided by pageSize, rounded up. Example: a total of 30 with
        // a pageSize of 14 gives three pages, so page 4 yields null.
        if (page > (total + pageSize - 1) / pageSize) {
            _pagedItems.value = null
            return
        }
        pageJob?.cancel()
        pageJob = viewModelScope.launch {
            val result = fetchPage(page, isSearch)
            // The result is trimmed to pageSize because the list endpoint always requests 14
            // items.
            _pagedItems.value = if (result is OperationResult.Success) result.data.items.take(pageSize) else null
        }
    }

    private suspend fun fetchPage(page: Int, isSearch: Boolean): OperationResult<VodListResult> {
        if (isSearch) {
            return vodRepository.searchVodPage(page, searchQuery, searchCategoryId)
        }
        val filter = _pickingFilter.value ?: PickingFilter.DEFAULT
        return if (filter != PickingFilter.DEFAULT) {
            vodRepository.getVodListWithPicking(
                currentCategoryId,
                filter.genreId,
                page,
                sortOrder,
                filter.abc,
                filter.year,
                filter.hdOnly,
                filter.notEnded,
            )
        } else {
            vodRepository.getVodList(page, 14, currentCategoryId, currentGenreId, sortOrder)
        }
    }
}

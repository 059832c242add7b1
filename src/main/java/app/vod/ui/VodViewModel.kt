package app.vod.ui

import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.vod.VodRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import app.vod.RatingRepository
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
import com.elrenix.tvplayer.data.models.PlaybackResult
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

/**
 * Each public LiveData below has an internal mutable twin that this class writes, and observers
 * only see the read-only view.
 */
class VodViewModel(
    internal val vodRepository: VodRepository,
) : ViewModel() {

    /**
     * Written only by loadCategories, and only with a non-empty list; refresh treats null or empty
     * as "categories not loaded yet".
     */
    @JvmField
    internal val categoriesMutable = MutableLiveData<List<VodCategory>>()
    @JvmField
    val categories: LiveData<List<VodCategory>> = categoriesMutable

    /**
     * Filled by loadGenres from either cache or the network, and by loadGenresForCategory.
     * buildPickingChips reads it to make genre chips, and a failed loadGenres sets it to an empty
     * list.
     */
    @JvmField
    internal val genresMutable = MutableLiveData<List<VodGenre>>()
    @JvmField
    val genres: LiveData<List<VodGenre>> = genresMutable

    /**
     * A reset load replaces this list. loadVodPage(reset = false) and loadNextPage with a picking
     * filter append a page to it, so it grows by up to 14 items per page.
     */
    @JvmField
    internal val itemsMutable = MutableLiveData<List<VodItem>>()
    @JvmField
    val items: LiveData<List<VodItem>> = itemsMutable

    @JvmField
    internal val selectedItemMutable = MutableLiveData<VodItem>()
    @JvmField
    val selectedItem: LiveData<VodItem> = selectedItemMutable

    @JvmField
    internal val filesMutable = MutableLiveData<List<VodFile>>()
    @JvmField
    val files: LiveData<List<VodFile>> = filesMutable

    /**
     * Replaced by loadFileOptions and loadFileOptionsWithSubtitles and emptied by clearFileOptions
     * and by their failures.
     */
    @JvmField
    internal val fileOptionsMutable = MutableLiveData<List<VodFileOption>>()
    @JvmField
    val fileOptions: LiveData<List<VodFileOption>> = fileOptionsMutable

    /**
     * Set only when loadFileOptions fails, with the exception message or a fixed fallback text;
     * nothing in this class clears it.
     */
    @JvmField
    internal val fileOptionsErrorMutable = MutableLiveData<String>()
    @JvmField
    val fileOptionsError: LiveData<String> = fileOptionsErrorMutable

    /**
     * Written by loadStreamUrl, which sets it to an error on failure and to null on success, and
     * cleared by clearSubtitleError.
     */
    @JvmField
    internal val subtitleErrorMutable = MutableLiveData<String?>()
    @JvmField
    val subtitleError: LiveData<String?> = subtitleErrorMutable

    /**
     * Replaced by each successful playback-link or file-with-subtitles load; getPlaybackLink also
     * empties it before its request.
     */
    @JvmField
    internal val subtitlesMutable = MutableLiveData<List<SubtitleFile>>()
    @JvmField
    val subtitles: LiveData<List<SubtitleFile>> = subtitlesMutable

    /**
     * Routes the coordinator's two fetch steps to the repository. Its lock, generation,
     * activeTicket, started and delivered fields are changed together under that lock by the
     * ticket methods below.
     */
    private val classicSeriesCoordinator = SeriesDelivery(
        fetchListing = { movieId, season, episode ->
            vodRepository.getVodFileOptionListing(movieId, season, episode)
        },
        fetchDelivery = { movieId, seriesNumber ->
            vodRepository.getVodPlaybackLinkWithSubtitles(movieId, seriesNumber)
        },
    )

    /**
     * Holds at most one delivery for the active ticket, and is set back to null by a new ticket, a
     * cancel or a successful consume.
     */
    @JvmField
    internal val classicSeriesDeliveryMutable = MutableLiveData<SeriesDelivery.Delivery?>(null)
    @JvmField
    val classicSeriesDelivery: LiveData<SeriesDelivery.Delivery?> = classicSeriesDeliveryMutable

    /**
     * Shared by categories, list, picking, search, file-option and playback loads, so when jobs
     * overlap the last writer wins. While it is true, loadNextPage and loadNextSearchPage refuse
     * to start.
     */
    @JvmField
    internal val loadingMutable = MutableLiveData<Boolean>()
    @JvmField
    val loading: LiveData<Boolean> = loadingMutable

    /**
     * Acts as the in-flight flag for appending pages; it is set before a next-page load starts and
     * cleared when that load ends.
     */
    @JvmField
    internal val loadingMoreMutable = MutableLiveData<Boolean>()
    @JvmField
    val loadingMore: LiveData<Boolean> = loadingMoreMutable

    /**
     * One error slot shared by most loads; a later success of any of them sets it back to null.
     */
    @JvmField
    internal val errorMutable = MutableLiveData<String?>()
    @JvmField
    val error: LiveData<String?> = errorMutable

    /**
     * Replaced by searchVod and by the actor and director lookups, and appended to by
     * loadNextSearchPage.
     */
    @JvmField
    internal val searchResultsMutable = MutableLiveData<List<VodItem>>()
    @JvmField
    val searchResults: LiveData<List<VodItem>> = searchResultsMutable

    /**
     * The list total reported by the server. loadPage reads it as the bound when no search query
     * is set.
     */
    @JvmField
    internal val totalCountMutable = MutableLiveData<Int>()
    @JvmField
    val totalCount: LiveData<Int> = totalCountMutable

    /**
     * The published search total. Paging itself uses totalResults, which searchVod may clamp
     * before copying it here.
     */
    @JvmField
    internal val searchTotalMutable = MutableLiveData<Int>()
    @JvmField
    val searchTotal: LiveData<Int> = searchTotalMutable

    /**
     * Null means the requested display page is out of range, has no total, or one of its API pages
     * failed.
     */
    @JvmField
    internal val pagedItemsMutable = MutableLiveData<List<VodItem>?>()
    @JvmField
    val pagedItems: LiveData<List<VodItem>?> = pagedItemsMutable

    /**
     * Equality with PickingFilter.DEFAULT is the test loadNextPage and fetchPage use to choose
     * between the picking endpoint and the plain list.
     */
    @JvmField
    internal val pickingFilterMutable = MutableLiveData<PickingFilter>(PickingFilter.DEFAULT)
    @JvmField
    val pickingFilter: LiveData<PickingFilter> = pickingFilterMutable

    /**
     * Picking, actor and director filters exclude one another: each apply method resets the other
     * two.
     */
    @JvmField
    internal val actorFilterMutable = MutableLiveData(ActorFilter.NONE)
    @JvmField
    val actorFilter: LiveData<ActorFilter> = actorFilterMutable

    @JvmField
    internal val directorFilterMutable = MutableLiveData(DirectorFilter.NONE)
    @JvmField
    val directorFilter: LiveData<DirectorFilter> = directorFilterMutable

    /**
     * Set to false by applyPickingFilter; this class never sets it to true.
     */
    @JvmField
    val pickerVisible = MutableLiveData(false)

    /**
     * Rebuilt as a whole by buildPickingChips on every filter update.
     */
    @JvmField
    val pickingChips = MutableLiveData<List<PickingChip>>()

    /**
     * The 1-based API page last requested for the list. loadNextPage raises it before the request,
     * and a failed append lowers it again so the same page is asked for next time.
     */
    internal var pageNumber = 1
    /**
     * Stored by loadVodPage on reset; applyPickingFilter, loadNextPage and fetchPage reuse it.
     */
    internal var sortOrder = "added"
    /**
     * Becomes false once a page returns fewer than 14 items or the loaded count reaches the server
     * total.
     */
    @JvmField
    internal var hasMorePages = true
    /**
     * The last search page loaded. After searchVod's three-page burst it is 3, or the number of
     * leading pages that succeeded.
     */
    private var searchPage = 1
    /**
     * A non-empty value makes loadPage and loadRemoteDisplayPage page through search results. A
     * blank searchVod leaves it unchanged but zeroes totalResults, so loadPage then publishes
     * null.
     */
    private var searchQuery = ""
    /**
     * "*" is passed as the category when no category is chosen.
     */
    private var searchCategoryId = "*"
    /**
     * Uses the same 14-item full-page rule as hasMorePages, but its bound is totalResults.
     */
    @JvmField
    internal var hasMoreSearchPages = true

    /**
     * Per-instance genre cache keyed by category id, including null. It is checked after the
     * shared VodGenreCache and before the network.
     */
    private val genresByCategory = mutableMapOf<String?, List<VodGenre>>()

    @JvmField
    internal val genreErrorMutable = MutableLiveData<String?>()
    @JvmField
    val genreError: LiveData<String?> = genreErrorMutable

    /**
     * Always published as a copy of the whole ratingCache, never just the newest ratings.
     */
    @JvmField
    internal val ratingsMutable = MutableLiveData<Map<String, EnrichedRating>>()
    @JvmField
    val ratings: LiveData<Map<String, EnrichedRating>> = ratingsMutable

    /**
     * A concurrent map, because enrichRatings fills it on the IO dispatcher while
     * fetchEnrichedRating and fetchEnrichedRatings write it from other coroutines.
     */
    internal val ratingCache = ConcurrentHashMap<String, EnrichedRating>()

    init {
        AppLog.log("VodViewModel: Initialized")
    }

    /**
     * File id to count, built up across both batches of one loadRatings call.
     */
    @JvmField
    internal val countsMutable = MutableLiveData<Map<String, Int>>()
    @JvmField
    val counts: LiveData<Map<String, Int>> = countsMutable

    @JvmField
    internal val linksMutable = MutableLiveData<SeasonFetchDelivery>()
    @JvmField
    val links: LiveData<SeasonFetchDelivery> = linksMutable

    /** Playback URL resolved by loadStreamUrl / getPlaybackLink, with its subtitles in subtitles. */
    @JvmField
    internal val playbackUrlMutable = MutableLiveData<String?>()
    @JvmField
    val playbackUrl: LiveData<String?> = playbackUrlMutable

    /** Error of the last file-option load, shown in place of the file list. */
    @JvmField
    internal val loadErrorMutable = MutableLiveData<String?>()
    @JvmField
    val loadError: LiveData<String?> = loadErrorMutable

    /** Season key (season id) of the file options last loaded; "" for a movie or the season list. */
    @JvmField
    internal val fileOptionsSeasonMutable = MutableLiveData<String>()
    @JvmField
    val fileOptionsSeason: LiveData<String> = fileOptionsSeasonMutable

    /** Category id of the list being loaded. */
    @JvmField
    internal val currentCategoryMutable = MutableLiveData<String?>()
    @JvmField
    val currentCategory: LiveData<String?> = currentCategoryMutable

    /** Enriched rating of the item last asked for with fetchEnrichedRating. */
    @JvmField
    internal val enrichedRatingMutable = MutableLiveData<EnrichedRating?>()
    @JvmField
    val enrichedRating: LiveData<EnrichedRating?> = enrichedRatingMutable

    /** Items of the display page last asked for with loadRemoteDisplayPage; null on failure. */
    @JvmField
    internal val remotePageMutable = MutableLiveData<List<VodItem>?>()
    @JvmField
    val remotePage: LiveData<List<VodItem>?> = remotePageMutable

    /**
     * Set synchronously to the ids passed to the latest loadRatings call.
     */
    @JvmField
    internal val selectedIdsMutable = MutableLiveData<Set<String>>(emptySet())
    @JvmField
    val selectedIds: LiveData<Set<String>> = selectedIdsMutable

    @JvmField
    var seasonSnapshots: Map<String, SeasonSnapshot> = emptyMap()

    /**
     * Raised by each loadRatings call. The running job compares its own id with it after every
     * await and stops once a newer call has started.
     */
    private var requestSeq = 0
    /** Series whose season snapshots are held, when they were loaded, and the job loading them. */
    @JvmField
    var lastSeasonMovieId: String? = null
    @JvmField
    var lastLoadTime = 0L
    @JvmField
    var seasonFetchJob: Job? = null

    /** Page number last asked for with loadPage. */
    @JvmField
    var pendingCount = 0

    /**
     * One slot shared by applyPickingFilter, loadVodPage and loadNextPage; whether a result is
     * stale is decided by pickingVersion, not by this job reference.
     */
    private var pickingJob: Job? = null
    /**
     * Raised only by applyPickingFilter and reset loads. Appending loads capture it without
     * raising it, so a reset makes any append still in flight drop its result.
     */
    internal var pickingVersion = 0
    /**
     * Shared by searchVod, loadNextSearchPage and the actor and director lookups, so starting one
     * cancels the one before it.
     */
    private var searchJob: Job? = null
    /**
     * Only loadPage uses this job, and each call to loadPage cancels the previous one.
     */
    private var pageJob: Job? = null
    /**
     * Raised by every new or cleared search and by the actor and director lookups;
     * loadNextSearchPage uses it to drop pages from a superseded search.
     */
    private var searchVersion = 0

    /**
     * Only a reset loadVodPage sets these two, which is why refresh, loadNextPage and fetchPage
     * all reuse the last reset's category and genre.
     */
    internal var currentCategoryId: String? = null
    internal var currentGenreId: String? = null
    /**
     * The search total that paging relies on. searchVod clamps it to the number of items actually
     * loaded once no more pages remain.
     */
    private var totalResults = 0

    /**
     * Together with genreRequestCategory, this stops a second network load for the same category
     * while one is running.
     */
    private var genresLoading = false
    /**
     * The category whose genres should be shown. A genre result for any other category is cached
     * but not published.
     */
    private var genreRequestCategory: String? = null

    /**
     * The loadCategories job that is running, if any. A non-forced call while it is active only
     * sets retryRequested.
     */
    private var categoriesJob: Job? = null
    /**
     * Each categories load takes a new value; only the load holding the latest value writes
     * LiveData or clears loading.
     */
    private var loadAttempt = 0L
    /**
     * Set by a coalesced loadCategories call. The running loop then retries immediately after its
     * next failure instead of waiting for a session heal.
     */
    private var retryRequested = false

    /**
     * The job started by startClassicSeriesRequest, cancelled by a new ticket or by
     * cancelClassicSeriesRequest.
     */
    private var classicSeriesJob: Job? = null
    /**
     * The loadRatings job; a new call cancels the old one before launching.
     */
    private var enrichmentJob: Job? = null

    /**
     * Assigned by loadGenresForCategory and cleared when it finishes.
     */
    private var genresJob: Job? = null
    /**
     * The last display page loadRemoteDisplayPage delivered successfully.
     */
    private var currentRemotePage = 0

    /**
     * Stores the filter and rebuilds the chips so their selection marks follow it, but loads
     * nothing; applyPickingFilter runs the query.
     */
    fun updatePickingFilter(newFilter: PickingFilter) {
        val previousFilter = pickingFilterMutable.value ?: PickingFilter.DEFAULT
        pickingFilterMutable.value = newFilter
        buildPickingChips()
        AppLog.log("VodViewModel: Picking filter updated - abc=${newFilter.abc}, year=${newFilter.year}, genre=${newFilter.genreName}, hd=${newFilter.hdOnly}, ongoing=${newFilter.notEnded}")
    }

    /**
     * With a MAC, runs the repository's actor lookup as page 1 of a search. Without one it falls
     * back to a plain text search for the name in the current category, or in "*".
     */
    fun applyActorFilter(actorName: String, mac: String?, token: String?) {
        AppLog.log("VodViewModel: Applying actor filter - $actorName")
        pickingFilterMutable.value = PickingFilter.DEFAULT
        directorFilterMutable.value = DirectorFilter.NONE
        actorFilterMutable.value = ActorFilter(actorName = actorName, isActive = true)

        // isNullOrEmpty treats both null and "" as no MAC, which selects the text-search fallback.
        if (!mac.isNullOrEmpty()) {
            // Cancelling and raising searchVersion makes a loadNextSearchPage still in flight drop
            // its page, because it checks the version.
            searchJob?.cancel()
            searchVersion++
            searchJob = viewModelScope.launch {
                loadingMutable.value = true
                loadingMoreMutable.value = false
                // Resetting the search paging here lets loadNextSearchPage continue from page 2
                // with the name as its query.
                searchPage = 1
                searchQuery = actorName
                totalResults = 0
                // Only the first eight characters of the MAC go to the log.
                AppLog.log("VodViewModel: Calling billing API for actor '$actorName' with MAC '${mac.take(8)}...'")

                when (val result =
                    vodRepository.searchByActor(actorName, mac, token)) {
                    is OperationResult.Success -> {
                        val items = result.data.items
                        val totalItems = result.data.totalItems
                        searchResultsMutable.value = items
                        searchTotalMutable.value = totalItems
                        totalResults = totalItems
                        // For example, 14 items out of 40 gives true, and 12 out of 12 gives
                        // false.
                        hasMoreSearchPages = items.size < totalItems
                        errorMutable.value = null
                        AppLog.log("VodViewModel: Actor filter returned ${items.size} items, total=$totalItems, hasMore=$hasMoreSearchPages")
                    }

                    is OperationResult.Failure -> {
                        searchResultsMutable.value = emptyList()
                        searchTotalMutable.value = 0
                        errorMutable.value = "Failed to filter by actor: ${result.exception.message}"
                        AppLog.error(result.exception, "VodViewModel: Error filtering by actor")
                    }
                }
                // Runs after both the success and the failure branch, but not when the job is
                // cancelled during the lookup.
                loadingMutable.value = false
            }
        } else {
            AppLog.warn("VodViewModel: No MAC address provided for actor filter, falling back to search")
            searchVod(actorName, currentCategoryId ?: "*")
        }
    }

    /**
     * Mirrors applyActorFilter, using the director lookup and resetting the actor filter instead
     * of the director filter.
     */
    fun applyDirectorFilter(directorName: String, mac: String?, token: String?) {
        AppLog.log("VodViewModel: Applying director filter - $directorName")
        pickingFilterMutable.value = PickingFilter.DEFAULT
        actorFilterMutable.value = ActorFilter.NONE
        directorFilterMutable.value =
            DirectorFilter(directorName = directorName, isActive = true)

        // A null or empty MAC falls back to searchVod with the director's name.
        if (!mac.isNullOrEmpty()) {
            searchJob?.cancel()
            searchVersion++
            searchJob = viewModelScope.launch {
                loadingMutable.value = true
                loadingMoreMutable.value = false
                searchPage = 1
                searchQuery = directorName
                totalResults = 0
                AppLog.log("VodViewModel: Calling billing API for director '$directorName' with MAC '${mac.take(8)}...'")

                when (val result =
                    vodRepository.searchByDirector(directorName, mac, token)) {
                    is OperationResult.Success -> {
                        val items = result.data.items
                        val totalItems = result.data.totalItems
                        searchResultsMutable.value = items
                        searchTotalMutable.value = totalItems
                        totalResults = totalItems
                        hasMoreSearchPages = items.size < totalItems
                        errorMutable.value = null
                        AppLog.log("VodViewModel: Director filter returned ${items.size} items, total=$totalItems, hasMore=$hasMoreSearchPages")
                    }

                    is OperationResult.Failure -> {
                        searchResultsMutable.value = emptyList()
                        searchTotalMutable.value = 0
                        errorMutable.value = "Failed to filter by director: ${result.exception.message}"
                        AppLog.error(result.exception, "VodViewModel: Error filtering by director")
                    }
                }
                loadingMutable.value = false
            }
        } else {
            AppLog.warn("VodViewModel: No MAC address provided for director filter, falling back to search")
            searchVod(directorName, currentCategoryId ?: "*")
        }
    }

    /**
     * Reloads page 1 of the current category using the stored picking filter, after clearing the
     * actor and director filters and hiding the picker.
     */
    fun applyPickingFilter() {
        val filter = pickingFilterMutable.value ?: PickingFilter.DEFAULT
        AppLog.log("VodViewModel: Applying picking filter - abc=${filter.abc}, year=${filter.year}, genre=${filter.genreId}")

        actorFilterMutable.value = ActorFilter.NONE
        directorFilterMutable.value = DirectorFilter.NONE
        pickerVisible.value = false

        // Category and sort are read once at call time, so later changes do not affect this
        // request.
        val categoryId = currentCategoryId
        val sort = sortOrder
        // Cancelling alone is not enough once the repository call has returned, so the version
        // check below also drops late results.
        pickingJob?.cancel()
        val version = ++pickingVersion
        pickingJob = viewModelScope.launch {
            loadingMutable.value = true
            loadingMoreMutable.value = false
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
            // A newer reset or picking load has taken over, so this result is dropped and loading
            // is left for that newer load to clear.
            if (version != pickingVersion) return@launch
            when (result) {
                is OperationResult.Success -> {
                    itemsMutable.value = result.data.items
                    totalCountMutable.value = result.data.totalItems
                    // A full page of 14 that is still short of the total means more pages: 14 of
                    // 30 gives true, 14 of 14 gives false, and 9 of anything gives false.
                    hasMorePages = result.data.items.size >= 14 &&
                            result.data.items.size < result.data.totalItems
                    errorMutable.value = null
                }
                is OperationResult.Failure -> {
                    // On failure the existing items and totalCount stay as they were.
                    errorMutable.value = "Failed to load: ${result.exception.message}"
                }
            }
            loadingMutable.value = false
        }
    }

    /**
     * With reset, starts a new listing at page 1 and replaces the items. Without reset, fetches
     * the current pageNumber, which loadNextPage has already raised, and appends it.
     */
    fun loadVodPage(
        categoryId: String? = null,
        genreId: String? = null,
        sortBy: String = "added",
        reset: Boolean = true,
    ) {
        // Only a reset takes a new version. An append keeps the current version, so it is dropped
        // if a reset starts while it waits.
        if (reset) {
            pickingJob?.cancel()
            pickingVersion++
        }
        // Set before the launch so the guard in loadNextPage sees an append already running.
        if (!reset) {
            loadingMoreMutable.value = true
        }
        val version = pickingVersion
        pickingJob = viewModelScope.launch {
            // Stores the new category, genre and sort so later appends, refresh and fetchPage
            // reuse them.
            if (reset) {
                loadingMutable.value = true
                pageNumber = 1
                hasMorePages = true
                currentCategoryId = categoryId
                currentGenreId = genreId
                sortOrder = sortBy
                currentCategoryMutable.value = categoryId
            }
            // The request uses the arguments passed in, with a fixed page size of 14 that the
            // hasMorePages rule and the paging maths elsewhere depend on.
            val result = vodRepository.getVodList(pageNumber, 14, categoryId, genreId, sortBy)
            if (version != pickingVersion) return@launch
            when (result) {
                is OperationResult.Success -> {
                    // A reset starts from empty even when items are already shown; an append
                    // builds on the current list.
                    val existingItems = if (reset) emptyList<VodItem>() else itemsMutable.value ?: emptyList()
                    itemsMutable.value = existingItems + result.data.items
                    totalCountMutable.value = result.data.totalItems
                    // Example: 28 existing plus 14 new against a total of 50 gives 42 < 50, so
                    // more pages remain.
                    hasMorePages = result.data.items.size >= 14 &&
                            existingItems.size + result.data.items.size < result.data.totalItems
                    errorMutable.value = null
                }
                is OperationResult.Failure -> {
                    errorMutable.value = "Failed to load: ${result.exception.message}"
                    // A failed append lowers pageNumber, so page 3 failing sets it back to 2 and
                    // the next loadNextPage asks for page 3 again.
                    if (!reset) pageNumber--
                }
            }
            loadingMutable.value = false
            loadingMoreMutable.value = false
        }
    }

    /**
     * Builds the full chip list in a fixed order: letters "*", A–Z and "#", then years, genres,
     * the two options and the two actions, with a divider before each group after the letters.
     * Each chip is selected when its value equals the stored filter's value.
     */
    fun buildPickingChips() {
        val filter = pickingFilterMutable.value ?: PickingFilter.DEFAULT
        val genreList = genresMutable.value ?: emptyList()
        val chips = mutableListOf<PickingChip>()

        // The 26 letters plus "*" here and "#" below make 28 letter chips.
        val alphabet = listOf("*") + ('A'..'Z').map { it.toString() }
        for (abc in alphabet + listOf("#")) {
            chips.add(PickingChip.AbcChip(letter = abc, isSelected = filter.abc == abc))
        }

        chips.add(PickingChip.Divider("year"))
        // The year range runs from the device calendar's current year down to 2000, so it grows by
        // one chip each year.
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        chips.add(PickingChip.YearChip("*", filter.year == "*"))
        for (year in currentYear downTo 2000) {
            chips.add(PickingChip.YearChip(year.toString(), filter.year == year.toString()))
        }

        chips.add(PickingChip.Divider("genre"))
        chips.add(PickingChip.GenreChip("*", "All", filter.genreId == "*"))
        // Any genre titled "actor", in any letter case, is left out of the chips.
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

    /**
     * Resets only the LiveData and triggers no reload.
     */
    fun clearActorFilter() {
        actorFilterMutable.value = ActorFilter.NONE
        AppLog.log("VodViewModel: Actor filter cleared")
    }

    /**
     * Resets only the LiveData and triggers no reload.
     */
    fun clearDirectorFilter() {
        directorFilterMutable.value = DirectorFilter.NONE
        AppLog.log("VodViewModel: Director filter cleared")
    }

    /**
     * Empties the options and subtitles and resets the season key, but leaves loadError and
     * fileOptionsError untouched.
     */
    fun clearFileOptions() {
        fileOptionsSeasonMutable.value = ""
        fileOptionsMutable.value = emptyList()
        subtitlesMutable.value = emptyList()
    }

    fun clearError() {
        errorMutable.value = null
    }

    fun clearSubtitleError() {
        subtitleErrorMutable.value = null
    }

    /**
     * Appends the next list page. With a picking filter it fetches inline from the picking
     * endpoint; otherwise it hands off to loadVodPage(reset = false).
     */
    fun loadNextPage() {
        // Blocks duplicate appends and appends during a reset, so each page is requested at most
        // once at a time.
        if (!hasMorePages || loadingMutable.value == true || loadingMoreMutable.value == true) {
            AppLog.log("VodViewModel: loadNextPage skipped - hasMorePages=$hasMorePages, isLoading=${loadingMutable.value}, isLoadingMore=${loadingMoreMutable.value}")
            return
        }

        // The flag and the page number change before any coroutine starts, so a second call right
        // after this one is refused by the guard.
        loadingMoreMutable.value = true
        pageNumber++

        val filter = pickingFilterMutable.value ?: PickingFilter.DEFAULT
        if (filter != PickingFilter.DEFAULT) {
            AppLog.log("VodViewModel: Loading next page with picking: $pageNumber")
            // The version is captured without raising it, so a later reset or applyPickingFilter
            // invalidates this append.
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
                        // Appends to whatever the list holds when the result arrives.
                        val existingItems = itemsMutable.value ?: emptyList()
                        itemsMutable.value = existingItems + result.data.items
                        totalCountMutable.value = result.data.totalItems
                        // Uses the same full-page and below-total rule as loadVodPage.
                        hasMorePages = result.data.items.size >= 14 &&
                                existingItems.size + result.data.items.size < result.data.totalItems
                    }
                    is OperationResult.Failure -> {
                        errorMutable.value = "Failed to load: ${result.exception.message}"
                        // Lowers pageNumber on failure so a retry requests the same page again.
                        pageNumber--
                    }
                }
                loadingMoreMutable.value = false
            }
            return
        }

        AppLog.log("VodViewModel: Loading next page: $pageNumber")
        // loadVodPage reads the pageNumber already raised above and clears loadingMore when it
        // finishes.
        loadVodPage(
            categoryId = currentCategoryId,
            genreId = currentGenreId,
            sortBy = sortOrder,
            reset = false
        )
    }

    /**
     * Appends the next search page for the stored query and category, bounded by totalResults.
     */
    fun loadNextSearchPage() {
        if (!hasMoreSearchPages || loadingMutable.value == true || loadingMoreMutable.value == true) {
            AppLog.log("VodViewModel: loadNextSearchPage skipped - hasMore=$hasMoreSearchPages, isLoading=${loadingMutable.value}, isLoadingMore=${loadingMoreMutable.value}")
            return
        }

        // Set before the launch so a second call is refused while this page loads.
        loadingMoreMutable.value = true
        searchPage++

        val version = searchVersion
        AppLog.log("VodViewModel: Loading search page: $searchPage for query: $searchQuery")
        searchJob = viewModelScope.launch {
            when (val result = vodRepository.searchVod(searchPage, searchQuery, searchCategoryId)) {
                is OperationResult.Success -> {
                    // A newer searchVod or lookup has raised the version since this page was
                    // requested, so its items no longer belong to the shown results.
                    if (version != searchVersion) {
                        AppLog.log("VodViewModel: Discarding stale search page (version $version != $searchVersion)")
                        return@launch
                    }
                    val currentResults = searchResultsMutable.value ?: emptyList()
                    val newItems = result.data.items
                    searchResultsMutable.value = currentResults + newItems
                    // Example: 42 shown plus 14 new against a totalResults of 60 gives 56 < 60, so
                    // more pages remain.
                    hasMoreSearchPages =
                        newItems.size >= 14 && (currentResults.size + newItems.size) < totalResults
                    errorMutable.value = null
                    AppLog.log("VodViewModel: Search page $searchPage loaded ${newItems.size} items, total now ${searchResultsMutable.value?.size}, hasMore=$hasMoreSearchPages")
                }

                is OperationResult.Failure -> {
                    errorMutable.value = "Failed to load more: ${result.exception.message}"
                    AppLog.error(result.exception, "VodViewModel: Error loading search page $searchPage")
                    // searchPage is only lowered when this search is still current; a newer search
                    // has already set its own page.
                    if (version == searchVersion) searchPage--
                }
            }
            loadingMoreMutable.value = false
        }
    }

    /**
     * A blank query cancels any search and clears the results. Otherwise it loads pages 1 to 3
     * concurrently and keeps only the leading pages that succeeded.
     */
    fun searchVod(query: String, categoryId: String) {
        if (query.isBlank()) {
            // The loading flags are only reset when a search job is actually running, so a blank
            // query does not stop the indicator of an unrelated load.
            if (searchJob?.isActive == true) {
                loadingMutable.value = false
                loadingMoreMutable.value = false
            }
            searchJob?.cancel()
            searchVersion++
            searchResultsMutable.value = emptyList()
            totalResults = 0
            searchTotalMutable.value = 0
            return
        }

        // Cancelling and raising the version makes both an earlier search and a pending
        // loadNextSearchPage drop their results.
        searchJob?.cancel()
        val version = ++searchVersion

        // Query, category and paging are stored inside the job, and loadNextSearchPage later reads
        // them.
        searchJob = viewModelScope.launch {
            loadingMutable.value = true
            loadingMoreMutable.value = false
            searchPage = 1
            searchQuery = query
            searchCategoryId = categoryId
            hasMoreSearchPages = true
            totalResults = 0

            AppLog.log("VodViewModel: Searching for: $query in category: $categoryId (loading 3 pages)")

            // The three requests run concurrently as children of this job, and awaitAll returns
            // their results in page order.
            val allResults = (1..3).map { page ->
                async {
                    vodRepository.searchVodPage(page, query, categoryId)
                }
            }.awaitAll()

            val allItems = ArrayList<VodItem>()
            // This ends up as the size of the last page kept. Pages from the first failed one on
            // are left out, so that paging goes on at the failed page.
            var lastPageSize = 14
            // Counts how many leading pages are unbroken. A page is kept only when every page
            // before it was kept.
            var fetchedPages = 0
            allResults.forEachIndexed { index, result ->
                val page = index + 1
                when (result) {
                    is OperationResult.Success -> if (fetchedPages == index) {
                        // Example: page 1 succeeds, page 2 fails and page 3 succeeds, so
                        // fetchedPages stays 1 and page 3 is dropped. searchPage then becomes 1,
                        // and the next load asks for page 2.
                        allItems.addAll(result.data.items)
                        fetchedPages = page
                        lastPageSize = result.data.items.size
                        // A page that reports a zero total does not erase a total reported by an
                        // earlier page.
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

            // Checked after all three pages are in, so a search superseded while waiting publishes
            // nothing.
            if (version != searchVersion) {
                AppLog.log("VodViewModel: Discarding stale search (version $version != $searchVersion)")
                return@launch
            }

            if (allItems.isNotEmpty()) {
                // The pages kept are loaded, so loadNextSearchPage continues at the first failed
                // page, or at page four when none failed.
                searchPage = fetchedPages
                // Example: pages of 14, 14 and 9 items against a total of 40 give a last page of
                // 9, which is below 14, so no more pages remain.
                hasMoreSearchPages = lastPageSize >= 14 && allItems.size < totalResults
                // In that example totalResults is lowered from 40 to 37, the number actually
                // loaded, so loadPage never asks for items past the end.
                if (!hasMoreSearchPages && totalResults > allItems.size) {
                    totalResults = allItems.size
                }
                searchTotalMutable.value = totalResults
                searchResultsMutable.value = allItems
                errorMutable.value = null
                AppLog.log("VodViewModel: Search complete, ${allItems.size} items, total=$totalResults, hasMorePages=$hasMoreSearchPages")
            } else {
                searchTotalMutable.value = 0
                searchResultsMutable.value = emptyList()
                hasMoreSearchPages = false
                AppLog.log("VodViewModel: No search results found")
            }

            loadingMutable.value = false
        }
    }

    /**
     * Starts a new classic series request. It cancels the running job, stores a ticket with the
     * next generation number as the active ticket, resets the started and delivered state, and
     * clears the last delivery. Pass the returned ticket to startClassicSeriesRequest.
     */
    fun newClassicSeriesTicket(
        movieId: String,
        season: Int,
        episode: Int,
        operation: SeriesDelivery.Operation,
        seriesNumber: String,
    ): SeriesDelivery.Ticket {
        // The old job is cancelled before the ticket changes, so it cannot publish a result for
        // the previous ticket.
        classicSeriesJob?.cancel()
        classicSeriesJob = null
        val coordinator = classicSeriesCoordinator
        // These fields are changed together under the coordinator's lock, which the claim, cancel
        // and consume blocks also take, so none of them sees a half-changed state.
        val ticket = synchronized(coordinator.lock) {
            val id = ++coordinator.generation
            val newTicket = SeriesDelivery.Ticket(id, movieId, season, episode, operation, seriesNumber)
            coordinator.activeTicket = newTicket
            coordinator.started = false
            coordinator.delivered = null
            newTicket
        }
        // Clearing here stops observers from acting on a delivery that belonged to the replaced
        // ticket.
        classicSeriesDeliveryMutable.value = null
        return ticket
    }

    /**
     * Runs the ticket's operation once, and publishes the result only if the ticket is still the
     * active one.
     */
    fun startClassicSeriesRequest(ticket: SeriesDelivery.Ticket) {
        // A replaced or cancelled ticket cannot start a request.
        if (!classicSeriesCoordinator.isCurrent(ticket)) return
        // A second start while the job is running is ignored.
        if (classicSeriesJob?.isActive == true) return

        // The lazy start lets classicSeriesJob refer to this job before any of its body runs.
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
            // The delivery is null when another start already claimed the ticket or when the
            // coordinator returns nothing, and in both cases nothing is published.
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

            // A job cancelled while the coordinator was working stops here, and a ticket replaced
            // meanwhile publishes nothing.
            ensureActive()
            if (classicSeriesCoordinator.isCurrent(ticket)) {
                classicSeriesDeliveryMutable.value = delivery
            }
        }
        classicSeriesJob = job
        job.start()
    }

    /**
     * With null, it cancels whatever request is active. With a ticket that is no longer the active
     * one it does nothing, so an old caller cannot cancel a newer request.
     */
    fun cancelClassicSeriesRequest(ticket: SeriesDelivery.Ticket?) {
        // A ticket that is no longer the active one returns here without changing anything.
        if (ticket != null && !classicSeriesCoordinator.isCurrent(ticket)) return
        classicSeriesJob?.cancel()
        classicSeriesJob = null
        val coordinator = classicSeriesCoordinator
        synchronized(coordinator.lock) {
            // Raising the generation and clearing the active ticket ensures no ticket issued so
            // far counts as current any more.
            coordinator.generation += 1
            coordinator.activeTicket = null
            coordinator.started = false
            coordinator.delivered = null
        }
        classicSeriesDeliveryMutable.value = null
    }

    /**
     * Acknowledges a delivery once. It returns true only when the delivery belongs to the active
     * ticket and equals the coordinator's delivered value, and it then clears both. A repeated or
     * stale delivery returns false.
     */
    fun consumeClassicSeriesDelivery(delivery: SeriesDelivery.Delivery): Boolean {
        val coordinator = classicSeriesCoordinator
        val acknowledged = synchronized(coordinator.lock) {
            // Both have to match, so a delivery replayed from an earlier ticket with the same
            // contents is still refused.
            if (coordinator.activeTicket == delivery.ticket && coordinator.delivered == delivery) {
                coordinator.activeTicket = null
                coordinator.delivered = null
                true
            } else {
                false
            }
        }
        // A refused delivery leaves the LiveData as it is.
        if (!acknowledged) return false
        classicSeriesDeliveryMutable.value = null
        return true
    }

    /** Enriched rating of one item, published as enrichedRating and kept in the rating cache. */
    fun fetchEnrichedRating(item: VodItem) {
        // A null rating is still published, but it is not cached, so a later call asks the
        // repository again.
        viewModelScope.launch {
            val rating = vodRepository.getEnrichedRating(item)
            // Only non-null ratings enter the cache that ratings is published from.
            if (rating != null) ratingCache[item.id] = rating
            enrichedRatingMutable.value = rating
        }
    }

    /**
     * Fetches ratings one item at a time on the IO dispatcher, skipping items already cached, and
     * then publishes the whole cache.
     */
    fun enrichRatings(vodItems: List<@JvmWildcard VodItem>) {
        if (vodItems.isEmpty()) return
        // Since this runs off the main thread, the result is sent with postValue rather than with
        // .value.
        viewModelScope.launch(Dispatchers.IO) {
            for (item in vodItems) {
                // A cached rating, from any of the three rating loaders, is never fetched again.
                if (ratingCache.containsKey(item.id)) continue
                val rating = vodRepository.getEnrichedRating(item) ?: continue
                ratingCache[item.id] = rating
            }
            // Publishing a copy keeps observers from seeing writes made later by other loaders;
            // the copy is sent even when no new rating arrived.
            ratingsMutable.postValue(HashMap(ratingCache))
        }
    }

    /**
     * Loads counts for fileIds, optionally split into two batches. It returns the request id,
     * which tells which call the counts belong to.
     */
    fun loadRatings(
        movieId: String,
        fileIds: ArrayList<String>,
        memoize: Boolean,
        batchDelay: Long,
    ): Int {
        // The selection is published before any counts are loaded.
        selectedIdsMutable.value = fileIds.toSet()
        val myRequestId = ++requestSeq
        // The previous job is cancelled, and requestSeq also guards results that have already been
        // returned.
        enrichmentJob?.cancel()
        val hasBatchDelay = batchDelay > 0
        // With a delay, the first 60 ids load at once and the rest after the delay
        val immediateIds = if (hasBatchDelay) fileIds.take(60) else fileIds
        // Example: 150 ids with a delay of 500 load 60 now and 90 after 500 ms; a delay of 0 or
        // less loads all ids in one batch.
        val staggeredIds = if (hasBatchDelay) fileIds.drop(60) else emptyList()
        enrichmentJob = viewModelScope.launch {
            // The map is shared by both batches, so the second publish includes the first batch's
            // counts too.
            val counts = LinkedHashMap<String, Int>()
            val initialResult = vodRepository.getFileCounts(movieId, immediateIds, memoize)
            // A newer loadRatings has started, so these counts are not published.
            if (myRequestId != requestSeq) return@launch
            // A failed batch is skipped without any error, and the second batch still runs.
            if (initialResult is OperationResult.Success) {
                counts.putAll(initialResult.data)
                countsMutable.value = counts.toMap()
            }
            if (staggeredIds.isNotEmpty()) {
                delay(batchDelay)
                val staggeredResult = vodRepository.getFileCounts(movieId, staggeredIds, memoize)
                if (myRequestId != requestSeq) return@launch
                if (staggeredResult is OperationResult.Success) {
                    counts.putAll(staggeredResult.data)
                    countsMutable.value = counts.toMap()
                }
            }
        }
        return myRequestId
    }

    /**
     * Resolves a URL for one file. It clears the URL first so observers do not replay the previous
     * one, and it reports failure through subtitleError.
     */
    fun loadStreamUrl(
        fileId: String,
        streamOptions: String?,
    ) {
        viewModelScope.launch {
            // On failure the URL stays null and the subtitle list keeps its previous value.
            playbackUrlMutable.value = null
            when (val result = vodRepository.getVodPlaybackLink(fileId, streamOptions)) {
                is OperationResult.Success -> {
                    subtitlesMutable.value = result.data.subtitleFiles
                    playbackUrlMutable.value = result.data.playbackUrl
                    subtitleErrorMutable.value = null
                }
                is OperationResult.Failure -> {
                    // Unlike getPlaybackLink, a failure here goes to subtitleError and leaves
                    // error as it is.
                    subtitleErrorMutable.value = "Failed to get playback link: ${result.exception.message}"
                    AppLog.error(result.exception, "VodViewModel: Error getting playback link")
                }
            }
        }
    }

    /** Retry after an error (the row view's retry button): the categories while none are loaded, else the current list from its first page. */
    fun refresh(force: Boolean) {
        // With no categories or no current category it retries the categories; otherwise it
        // reloads the last listing as a reset from page 1.
        if (categoriesMutable.value.isNullOrEmpty() || currentCategoryId == null) loadCategories(force)
        else loadVodPage(currentCategoryId, currentGenreId, sortOrder, true)
    }

    /**
     * Loads categories with up to four attempts inside one job. A non-forced call while a load
     * runs is merged into that load, and a forced call replaces it.
     */
    fun loadCategories(force: Boolean) {
        val existingJob = categoriesJob

        // Only an active job triggers merging or replacement; a finished job is simply superseded.
        if (existingJob != null && existingJob.isActive) {
            if (!force) {
                AppLog.log("VodViewModel: loadCategories coalesced - reload remembered")
                // The running loop picks this up after its next failed attempt and retries right
                // away.
                retryRequested = true
                return
            }
            // The cancelled job's finally block leaves loading alone once the new load has taken a
            // newer generation.
            categoriesJob?.cancel()
        }

        // The generation is taken inside the job, so only this job's own checks compare against
        // it.
        categoriesJob = viewModelScope.launch {
            // Each load gets a new generation number, which is what the stale checks and the
            // finally block compare against.
            val generation = ++loadAttempt
            retryRequested = false
            errorMutable.value = null
            loadingMutable.value = true
            val requestStartedAt = SystemClock.elapsedRealtime()
            // The mark is captured once per load, so waitForHealProgress only accepts a session
            // refresh that happened after this load began.
            val sessionMark = SessionStore.kickSequence.get()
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
                    // An empty category list counts as a failed attempt and goes through the same
                    // retry decision.
                    val empty = loadResult is OperationResult.Success && loadResult.data.isEmpty()

                    if (!failed && !empty) {
                        categoriesMutable.value = (loadResult as OperationResult.Success<List<VodCategory>>).data
                        errorMutable.value = null
                        AppLog.log("VodViewModel: Loaded ${loadResult.data.size} categories (attempt $attempts)")
                        return@launch
                    }

                    Log.w(
                        "VodViewModel",
                        "get_categories_attempt_failed n=$attempts empty=$empty elapsed_ms=$attemptMs total_ms=$totalMs"
                    )
                    // Checked in order. Four attempts, 10 s in total or a single attempt of 8 s or
                    // more show the error. Otherwise a pending retry request retries at once, a
                    // first attempt waits for a heal and retries, and anything else shows the
                    // error. So with no retry requests there are at most two attempts.
                    val decision = when {
                        attempts >= 4 -> RetryDecision.SHOW_ERROR
                        totalMs >= 10000L -> RetryDecision.SHOW_ERROR
                        attemptMs >= 8000L -> RetryDecision.SHOW_ERROR
                        retryRequested -> RetryDecision.RETRY_NOW
                        attempts == 1 -> RetryDecision.WAIT_THEN_RETRY
                        else -> RetryDecision.SHOW_ERROR
                    }
                    when (decision) {
                        // Consumes the request flag, so each coalesced call buys at most one
                        // immediate retry.
                        RetryDecision.RETRY_NOW -> {
                            retryRequested = false
                            attempts++
                        }

                        RetryDecision.WAIT_THEN_RETRY -> {
                            // The wait returns after at most 6.5 s whether or not the session
                            // healed, and the retry follows either way. ensureActive then stops
                            // the load if it was cancelled while waiting.
                            waitForHealProgress(sessionMark)
                            ensureActive()
                            attempts++
                        }

                        RetryDecision.SHOW_ERROR -> {
                            if (generation == loadAttempt) {
                                errorMutable.value = "The content list is not responding right now. Please try again."
                            }
                            (loadResult as? OperationResult.Failure)?.let {
                                AppLog.error(it.exception, "VodViewModel: Error loading categories")
                            }
                            return@launch
                        }
                    }
                }
            } finally {
                // Runs on success, error, stale return and cancellation, but only the latest load
                // clears the loading flag and the retry flag.
                if (generation == loadAttempt) {
                    loadingMutable.value = false
                    retryRequested = false
                }
            }
        }
    }

    // Polls for up to 6.5 s until the session was refreshed after sessionMark and no recovery is running
    private suspend fun waitForHealProgress(sessionMark: Long) {
        // Polls every 500 ms, 13 times at most. It stops early once kickSequence has moved past
        // the mark and neither the healer nor the recovery latch is active.
        var waitedMs = 0L
        while (waitedMs < 6500L) {
            delay(500L)
            waitedMs += 500L
            val refreshed = SessionStore.kickSequence.get() > sessionMark
            val recovering = StalkerSessionHealer.healing.get() || RecoveryController.latched.get()
            if (refreshed && !recovering) return
        }
    }

    /**
     * Loads the file options of a movie, or of one episode when season is above 0. The season key
     * is set only on success.
     */
    fun loadFileOptions(movieId: String, season: Int = 0, episode: Int = 0) {
        viewModelScope.launch {
            loadingMutable.value = true
            when (val result = vodRepository.getVodFileOptionListing(movieId, season, episode)) {
                is OperationResult.Success -> {
                    // Example: season 3 gives the key "3", while season 0 gives "" for a movie or
                    // the season list.
                    fileOptionsSeasonMutable.value = if (season > 0) season.toString() else ""
                    fileOptionsMutable.value = result.data.rows
                    errorMutable.value = null
                    loadErrorMutable.value = null
                }

                is OperationResult.Failure -> {
                    // A failure writes four error fields: the options are emptied, error and
                    // loadError get messages, and fileOptionsError gets the fallback text when the
                    // exception has no message.
                    fileOptionsMutable.value = emptyList()
                    errorMutable.value = "Failed to load file options: ${result.exception.message}"
                    loadErrorMutable.value = result.exception.message ?: "Failed to load file options"
                    fileOptionsErrorMutable.value = result.exception.message ?: "Failed to load file options"
                    AppLog.error(result.exception, "VodViewModel: Error loading file options")
                }
            }
            loadingMutable.value = false
        }
    }

    /** One episode's files, in the argument order FileOptionClickHandler passes. */
    fun loadMovieDetails(season: Int, episode: Int, movieId: String) = loadFileOptions(movieId, season, episode)

    /**
     * Loads a movie's video files together with its subtitles and turns each file into a
     * VodFileOption, using its stream command as cmd.
     */
    fun loadFileOptionsWithSubtitles(movieId: String) {
        viewModelScope.launch {
            loadingMutable.value = true
            AppLog.log("VodViewModel: Loading files with subtitles for movie ID: $movieId")

            val result = vodRepository.getVodFilesWithSubtitles(movieId)

            when (result) {
                is OperationResult.Success -> {
                    // Only id, name, quality and the stream command are carried over into each
                    // option.
                    val fileOpts = result.data.videoFiles.map { file ->
                        VodFileOption(
                            id = file.id,
                            name = file.name,
                            quality = file.quality,
                            cmd = file.streamCmd
                        )
                    }
                    // This listing is never per-season, so the season key is always "" here.
                    fileOptionsSeasonMutable.value = ""
                    fileOptionsMutable.value = fileOpts
                    loadErrorMutable.value = null
                    subtitlesMutable.value = result.data.subtitleFiles
                    errorMutable.value = null
                    AppLog.log("VodViewModel: Loaded ${fileOpts.size} video files, ${result.data.subtitleFiles.size} subtitle files")
                    result.data.subtitleFiles.forEach { sub ->
                        AppLog.log("VodViewModel: Subtitle - language=${sub.language}, url=${sub.url}")
                    }
                }

                is OperationResult.Failure -> {
                    errorMutable.value = "Failed to load file options: ${result.exception.message}"
                    loadErrorMutable.value = result.exception.message ?: "Failed to load file options"
                    fileOptionsSeasonMutable.value = ""
                    fileOptionsMutable.value = emptyList()
                    subtitlesMutable.value = emptyList()
                    AppLog.error(
                        result.exception,
                        "VodViewModel: Error loading files with subtitles"
                    )
                }
            }

            loadingMutable.value = false
        }
    }

    /**
     * Looks up genres in three places in order: the shared VodGenreCache, where a null category
     * uses the key "__ALL_CATEGORIES__", then this instance's map, then a network load that is not
     * repeated while one for the same category is running.
     */
    fun loadGenres(categoryId: String?) {
        // A hit in the shared cache is also copied into the local map.
        val cachedGenres = VodGenreCache.genresByKey[categoryId ?: "__ALL_CATEGORIES__"]
        if (cachedGenres != null) {
            genresMutable.value = cachedGenres
            genresByCategory[categoryId] = cachedGenres
            // Recording the category here makes a network load still running for another category
            // cache its result without publishing it.
            genreRequestCategory = categoryId
            AppLog.log("VodViewModel: Using globally cached genres for category=$categoryId (${cachedGenres.size} genres)")
            return
        }

        // The local map can hold results that were loaded while another category was being shown.
        val storedGenres = genresByCategory[categoryId]
        if (storedGenres != null) {
            genresMutable.value = storedGenres
            genreRequestCategory = categoryId
            AppLog.log("VodViewModel: Using locally cached genres for category=$categoryId (${storedGenres.size} genres)")
            return
        }

        // Only a load for the same category is deduplicated; asking for a different category
        // starts a new load.
        if (genresLoading && genreRequestCategory == categoryId) {
            AppLog.log("VodViewModel: Already loading genres for category=$categoryId")
            return
        }

        genresLoading = true
        genreRequestCategory = categoryId

        viewModelScope.launch {
            val result = vodRepository.getVodGenresForCategoryAlias(categoryId)
            // The user has switched category meanwhile. The result is cached for later, but the
            // genres on screen are not replaced.
            if (genreRequestCategory != categoryId) {
                if (result is OperationResult.Success) genresByCategory[categoryId] = result.data
                return@launch
            }
            when (result) {
                is OperationResult.Success -> {
                    genresByCategory[categoryId] = result.data
                    genresMutable.value = result.data
                    genreErrorMutable.value = null
                    AppLog.log("VodViewModel: Loaded ${result.data.size} genres for category=$categoryId")
                }
                is OperationResult.Failure -> {
                    AppLog.error(result.exception, "VodViewModel: Error loading genres")
                    genreErrorMutable.value = result.exception.message
                    // A failure is not cached, so the next loadGenres for this category tries the
                    // network again.
                    genresMutable.value = emptyList()
                }
            }
            genresLoading = false
        }
    }

    /**
     * Publishes one display page of pageSize items, cut from the search results when a query is
     * stored and from the list otherwise. The total comes from totalResults or totalCount.
     */
    fun loadPage(page: Int, pageSize: Int) {
        val isSearch = searchQuery.isNotEmpty()
        val total = if (isSearch) totalResults else totalCountMutable.value ?: 0
        // Without a total, or for a page below 1, null is published and nothing is fetched.
        if (total == 0 || page < 1) {
            pagedItemsMutable.value = null
            return
        }
        // The page count rounds up: a total of 30 with pageSize 12 gives (30 + 11) / 12 = 3 pages,
        // so page 4 publishes null.
        if (page > (total + pageSize - 1) / pageSize) {
            pagedItemsMutable.value = null
            return
        }
        // Only the newest display page is loaded, because the previous pageJob is cancelled.
        pageJob?.cancel()
        pendingCount = page
        pageJob = viewModelScope.launch {
            // The 14-item API pages that cover this display page are fetched in order and the
            // requested range is sliced out of them.
            val startIndex = (page - 1) * pageSize
            // Example: page 3 of size 12 with a total of 30 gives start 24 and end 29. API pages 2
            // to 3 are fetched, the first 24 % 14 = 10 items are dropped, and up to 12 are kept.
            val endIndex = minOf(page * pageSize, total) - 1
            val fetched = ArrayList<VodItem>()
            for (apiPage in startIndex / 14 + 1..endIndex / 14 + 1) {
                val result = fetchPage(apiPage, isSearch)
                // One failed API page makes the whole display page fail with null rather than a
                // partial page.
                if (result !is OperationResult.Success) {
                    pagedItemsMutable.value = null
                    return@launch
                }
                fetched.addAll(result.data.items)
            }
            // Dropping startIndex % 14 works because the fetched pages begin at API page
            // startIndex / 14 + 1.
            pagedItemsMutable.value = fetched.drop(startIndex % 14).take(pageSize)
        }
    }

    /**
     * Picks the endpoint for one 14-item page: search when isSearch is set, otherwise the picking
     * list when the filter is not DEFAULT, otherwise the plain list, all with the stored category,
     * genre, sort and query.
     */
    private suspend fun fetchPage(page: Int, isSearch: Boolean): OperationResult<VodListResult> {
        if (isSearch) {
            return vodRepository.searchVodPage(page, searchQuery, searchCategoryId)
        }
        val filter = pickingFilterMutable.value ?: PickingFilter.DEFAULT
        // A picking filter overrides currentGenreId and uses the filter's own genre id instead.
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
            // The page size of 14 matches the slicing in loadPage and loadRemoteDisplayPage.
            vodRepository.getVodList(page, 14, currentCategoryId, currentGenreId, sortOrder)
        }
    }


    /**
     * Fetches enriched ratings for [items] and publishes the merged rating map.
     * Failures are logged and otherwise ignored.
     */
    fun fetchEnrichedRatings(items: List<VodItem>) {
        // Ratings come from RatingRepository rather than from the VodRepository passed in.
        viewModelScope.launch {
            try {
                val ids = items.map { it.id }
                val ratings = RatingRepository.getEnrichedRatings(ids)
                // An empty result publishes nothing, so observers keep the earlier map.
                if (ratings.isNotEmpty()) {
                    ratingCache.putAll(ratings)
                    ratingsMutable.postValue(HashMap(ratingCache))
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
        // Clears the URL and subtitles before the request, so the screen never pairs a new file
        // with an old link.
        viewModelScope.launch {
            loadingMutable.value = true
            // On failure the URL stays null and the subtitles stay empty.
            playbackUrlMutable.value = null
            subtitlesMutable.value = emptyList()
            AppLog.debug("VodViewModel: Getting playback link with subtitles for fileId=$fileId, series=$series")
            val result = vodRepository.getPlaybackLink(fileId, series)
            if (result is OperationResult.Success) {
                subtitlesMutable.value = result.data.subtitleFiles
                AppLog.debug("VodViewModel: Got playback link with ${result.data.subtitleFiles.size} external subtitles")
                playbackUrlMutable.value = result.data.playbackUrl
                errorMutable.value = null
            } else if (result is OperationResult.Failure) {
                // This method reports failure through error, not subtitleError.
                errorMutable.value = "Failed to get playback link: ${result.exception.message}"
                AppLog.error(result.exception, "VodViewModel: Error getting playback link")
            }
            loadingMutable.value = false
        }
    }

    /**
     * Fetches 10 pages of [category] concurrently and extracts the unique
     * genres from the items' genre ids and names.
     */
    fun loadGenresForCategory(category: String) {
        // Each call starts a new job and overwrites genresJob without cancelling the previous one.
        genresJob = viewModelScope.launch {
            AppLog.debug("VodViewModel: Loading genres for category=$category (fetching 10 pages)")
            // The ten requests always use page size 14, no genre and the "added" sort, whatever
            // the current list settings are.
            val deferredResults = (1..10).map { page ->
                async { vodRepository.getVodList(page, 14, category, null, "added") }
            }
            val results = deferredResults.awaitAll()

            val allItems = ArrayList<VodItem>()
            // Failed pages are logged and skipped, so genres come only from the pages that loaded.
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
                            // A genre is used only when it has a name at the same index, a
                            // non-blank id that is not "0", and a non-blank name.
                            val genreName = genreNames[index]
                            if (!genreName.isBlank() && !genreMap.containsKey(genreName)) {
                                genreMap[genreName] = genreId
                            }
                        }
                    }
                }
                // Example: ids ["5", "0", "7"] with names ["Drama", "Other", "Comedy"] skip the
                // "0" entry and sort by name to Comedy=7, Drama=5.
                val genres = genreMap.entries.sortedBy { it.key }.map { VodGenre(it.value, it.key) }
                // Finding no genres leaves the genres already shown and the local cache unchanged.
                if (genres.isNotEmpty()) {
                    genresMutable.value = genres
                    genresByCategory[category] = genres
                    val sample = genres.take(5).map { "${it.id}=${it.title}" }
                    AppLog.debug(
                        "VodViewModel: Extracted ${genres.size} unique genres from ${allItems.size} " +
                            "items for category=$category: $sample"
                    )
                }
            }
            // Cleared whether or not any genres were found.
            genresLoading = false
            genresJob = null
        }
    }

    /**
     * Loads display page [targetPage] of [pageSize] items by fetching the
     * 14-item API pages that cover it and slicing out the requested range.
     */
    fun loadRemoteDisplayPage(targetPage: Int, pageSize: Int, totalItems: Int, refresh: Boolean) {
        // Works like loadPage, but is bounded by the totalItems passed in and reports through
        // remotePage using postValue.
        viewModelScope.launch {
            try {
                val startIndex = (targetPage - 1) * pageSize
                // The last index is clamped to the total. For example, page 3 of size 10 with a
                // total of 25 ends at index 24, so only API page 2 is fetched.
                val endIndex = minOf(pageSize * targetPage - 1, totalItems - 1)
                val firstApiPage = startIndex / 14 + 1
                val lastApiPage = endIndex / 14 + 1
                AppLog.debug(
                    "VodViewModel: loadRemoteDisplayPage target=$targetPage, total=$totalItems, " +
                        "apiPages=$firstApiPage..$lastApiPage"
                )
                val fetched = ArrayList<VodItem>()
                for (apiPage in firstApiPage..lastApiPage) {
                    val result = fetchPage(apiPage, searchQuery.isNotEmpty())
                    if (result is OperationResult.Success) {
                        fetched.addAll(result.data.items)
                    } else if (result is OperationResult.Failure) {
                        AppLog.error(result.exception, "VodViewModel: Failed to fetch remote page $apiPage")
                        remotePageMutable.postValue(null)
                        return@launch
                    }
                }
                // Equal to startIndex % 14. In the example, 20 - 14 = 6 items are dropped and up
                // to 10 are kept.
                val offset = startIndex - (firstApiPage - 1) * 14
                val pageItems = fetched.drop(offset).take(pageSize)
                AppLog.debug(
                    "VodViewModel: loadRemoteDisplayPage fetched ${fetched.size}, offset=$offset, " +
                        "returning ${pageItems.size}"
                )
                // Recorded only when the page is delivered; failures leave the previous value.
                currentRemotePage = targetPage
                remotePageMutable.postValue(pageItems)
            } catch (e: Exception) {
                // Cancellation is thrown again, so a cancelled load is not reported as a failed
                // page.
                if (e is CancellationException) {
                    throw e
                }
                AppLog.error(e, "VodViewModel: loadRemoteDisplayPage failed")
                remotePageMutable.postValue(null)
            }
        }
    }

    // One page of search results, started concurrently by searchVod.
    private fun CoroutineScope.searchPageAsync(query: String, category: String, page: Int) =
        async { vodRepository.searchVod(page, query, category) }

    companion object {
        /** loadFileOptions with its defaults, as FileSelectionActivity calls it: mask 2 = season 0, 4 = episode 0. */
        @JvmStatic
        fun loadMovieDetailsDefault(viewModel: VodViewModel, movieId: String, season: Int, mask: Int) =
            viewModel.loadFileOptions(movieId, if (mask and 2 != 0) 0 else season, 0)

        /** Static entry to the heal wait, as its Java continuation (WaitForHealProgressContinuation) calls it. */
        @JvmStatic
        suspend fun waitForHealProgress(viewModel: VodViewModel, sessionMark: Long) = viewModel.waitForHealProgress(sessionMark)
    }
}

/*
 * Wraps the portal's VOD actions and a billing server's cast filters in suspend functions that
 * mostly return OperationResult, so callers get Success or Failure instead of exceptions. Most
 * portal calls run inside call(), which logs a failure and turns it into a Failure. Every request
 * builds its Bearer header from the SessionStore token when it is sent. Two concurrent maps hold
 * shared state: category aliases, which getVodCategories fills and the genre lookup reads, and
 * optional per-season episode counts. File-option listings read page 1 to learn the page count,
 * then fetch the other pages in parallel through fetchPages and fetchPage. Several public methods
 * are aliases that forward to one implementation.
 */
package app.vod

import com.elrenix.tvplayer.data.models.VodFileOption
import com.elrenix.tvplayer.data.models.ActorFilterRequest
import com.elrenix.tvplayer.data.models.DirectorFilterRequest
import com.elrenix.tvplayer.data.models.EnrichedRating
import com.elrenix.tvplayer.data.models.EpisodeMetaEntry
import com.elrenix.tvplayer.data.models.PlaybackResult
import com.elrenix.tvplayer.data.models.SubtitleFile
import com.elrenix.tvplayer.data.models.VodCategory
import com.elrenix.tvplayer.data.models.VodFile
import com.elrenix.tvplayer.data.models.VodFileOptionListing
import com.elrenix.tvplayer.data.models.VodFilesWithSubtitles
import com.elrenix.tvplayer.data.models.VodGenre
import com.elrenix.tvplayer.data.models.VodItem
import app.network.BillingClient
import app.playback2.SeasonPage
import kotlinx.coroutines.coroutineScope
import java.util.concurrent.ConcurrentHashMap
import com.elrenix.tvplayer.data.models.VodFileOptionsData
import com.elrenix.tvplayer.data.models.VodFileOptionsResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlin.jvm.internal.Ref
import app.log.AppLog
import app.network.ApiClient
import app.playback2.OperationResult
import app.playback2.SessionStore
import com.elrenix.tvplayer.data.models.VodListResult
import retrofit2.Response

/**
 * Keeps no token of its own; each request reads the current one from sessionStore, so a refreshed
 * session takes effect without building a new repository.
 */
class VodRepository(private val sessionStore: SessionStore) {

    /**
     * VOD geo probe. The calls carry X-Probe-Bypass so the recovery interceptors don't take a
     * js:false answer for a dead session; live-TV genres answering proves the session works.
     */
    suspend fun getVodAvailability(): VodAvailability {
        val token = sessionStore.getToken()
        // With no token there is nothing to probe, so the answer is UNKNOWN rather than a guess.
        if (token.isNullOrEmpty()) return VodAvailability.UNKNOWN
        return try {
            val service = ApiClient.getService()
            val authorization = "Bearer " + token
            val vod = service.getVodCategories("vod", "get_categories", authorization, "1")
            if (!vod.isSuccessful) return VodAvailability.UNKNOWN
            // Any js payload from the VOD categories call means VOD answers for this session.
            if (vod.body()?.js != null) return VodAvailability.WORKING
            val live = service.getTvGenres("itv", "get_genres", authorization, "1")
            // VOD gave no js, but live genres did, so the session works and only VOD is refused
            // (RESTRICTED); if both fail, nothing can be concluded.
            if (live.isSuccessful && live.body()?.js != null) VodAvailability.RESTRICTED else VodAvailability.UNKNOWN
        } catch (e: Exception) {
            AppLog.warn("VodRepository: VOD availability probe failed: " + e.message)
            VodAvailability.UNKNOWN
        }
    }

    /** The VOD geo probe under the name its Java continuation (ProbeVodAccessContinuation) uses. */
    suspend fun probeVodAccess(): VodAvailability = getVodAvailability()

    /** First page of the portal's VOD search for [name]. */
    suspend fun searchVodByName(name: String): OperationResult<VodListResult> {
        return try {
            // Always page 1 across all categories, sorted by "added", with only the search text
            // set.
            val response = ApiClient.getService().searchVod("vod", "get_ordered_list", 0, 0, 0, 0, "*", 0, "added", 0, 0, 1, "1-xml", "*", "*", "*", name, "Bearer " + sessionStore.getToken())
            val js = response.body()?.js
            // Both an HTTP success and a non-null js payload are needed; an HTTP 200 that carries
            // no js still counts as a failure.
            if (response.isSuccessful && js != null) OperationResult.Success(VodListResult(js.data, js.totalItems))
            else OperationResult.Failure(Exception("VOD search failed: HTTP " + response.code()))
        } catch (e: Exception) {
            OperationResult.Failure(e)
        }
    }
    

    private fun auth(): String = "Bearer " + sessionStore.getToken()

    /** Alias of each category id, filled by getVodCategories; the genre call wants the alias. */
    private val aliasById = ConcurrentHashMap<String, String>()

    /** Episode counts per "movieId:seasonId", kept when getFileCounts is asked to memoize. */
    private val fileCountCache = ConcurrentHashMap<String, Int>()

    suspend fun getVodCategories(): OperationResult<List<VodCategory>> = call("get_categories") {
        val response = ApiClient.getService().getVodCategories("vod", "get_categories", auth(), null)
        val js = response.body()?.js ?: throw Exception("VOD categories failed: HTTP " + response.code())
        // Side effect kept for getVodGenresForCategoryAlias; a repeated call overwrites the
        // entries with the newest aliases.
        js.forEach { if (it.alias.isNotEmpty()) aliasById[it.id] = it.alias }
        js
    }

    /** Genres of a category; [category] is a category id (mapped to its alias) or an alias; null means all. */
    suspend fun getVodGenresForCategoryAlias(category: String?): OperationResult<List<VodGenre>> = call("get_genres_by_category_alias") {
        // Loads categories once, on the first lookup, when there are no aliases yet. The result is
        // ignored, so if loading fails the map stays empty and the category string is sent
        // unchanged.
        if (category != null && aliasById.isEmpty()) getVodCategories()
        // Example: if category id "12" has alias "movies", then "12" sends "movies", an unknown
        // "series" sends "series", and null sends "*".
        val alias = if (category == null) "*" else aliasById[category] ?: category
        val response = ApiClient.getService().getVodGenresByCategoryAlias("vod", "get_genres_by_category_alias", alias, "1", auth())
        response.body()?.js ?: throw Exception("VOD genres failed: HTTP " + response.code())
    }

    /** One page of a category's items; null or blank ids mean all. */
    suspend fun getVodList(page: Int, resolution: Int, categoryId: String?, genreId: String?, sortBy: String): OperationResult<VodListResult> = call("get_ordered_list") {
        // anyOf turns a null or blank category or genre into "*", so the portal returns every
        // category or genre.
        val response = ApiClient.getService().getVodList("vod", "get_ordered_list", anyOf(categoryId), anyOf(genreId), sortBy, page, resolution, 0, "1", auth(), null)
        toListResult(response)
    }

    /**
     * Always asks for page 1; the genre is "*" unless one is given.
     */
    suspend fun listVod(categoryId: String? = null, genreId: String? = null, sort: String, pageSize: Int = 14): OperationResult<VodListResult> =
        getVodList(1, pageSize, categoryId, genreId, sort)

    /**
     * Never filters by genre; only the category, page, sort and limit change.
     */
    suspend fun getVodPage(categoryId: String?, page: Int, sort: String, limit: Int): OperationResult<VodListResult> =
        getVodList(page, limit, categoryId, null, sort)

    /** One page of items narrowed by the picking filter (letter, year, genre, HD, not ended). */
    suspend fun getVodListWithPicking(categoryId: String?, genreId: String, page: Int, sortBy: String, abc: String, year: String, hdOnly: Boolean, notEnded: Boolean): OperationResult<VodListResult> = call("get_ordered_list") {
        // The two flags become the portal's 1/0 integers; no search text is sent, so only the
        // filter fields narrow the list.
        val response = ApiClient.getService().searchVod("vod", "get_ordered_list", 0, 0, 0, 0, anyOf(categoryId), 0, sortBy, if (hdOnly) 1 else 0, if (notEnded) 1 else 0, page, "1-xml", abc, genreId, year, null, auth())
        toListResult(response)
    }

    /** One page of the portal's search for [query] in [categoryId] ("*" for all). */
    suspend fun searchVodPage(page: Int, query: String, categoryId: String?): OperationResult<VodListResult> = call("search") {
        val response = ApiClient.getService().searchVod("vod", "get_ordered_list", 0, 0, 0, 0, anyOf(categoryId), 0, "added", 0, 0, page, "1-xml", "*", "*", "*", query, auth())
        toListResult(response)
    }

    /**
     * Non-null variant of searchVodPage for callers that always have a category.
     */
    suspend fun searchVod(page: Int, query: String, categoryId: String): OperationResult<VodListResult> = searchVodPage(page, query, categoryId)

    /**
     * Page 1 of a search across every category.
     */
    suspend fun searchVodByTitle(title: String): OperationResult<VodListResult> = searchVodPage(1, title, "*")

    /** Details of one item. */
    suspend fun getVodInfo(vodId: String): OperationResult<VodItem> = call("get_vod_info") {
        val response = ApiClient.getService().getVodInfo("vod", "get_vod_info", vodId, "1", auth())
        // Only the first entry of data is used; an empty list or a missing payload throws, and
        // call() turns that into a Failure.
        response.body()?.js?.data?.firstOrNull() ?: throw Exception("VOD item $vodId not found: HTTP " + response.code())
    }

    suspend fun getVodDetail(vodId: String): OperationResult<VodItem> = getVodInfo(vodId)

    /** The item's own files (qualities / languages), from its details. */
    suspend fun getVodFiles(vodId: String): OperationResult<List<VodFile>> = when (val info = getVodFilesWithSubtitles(vodId)) {
        is OperationResult.Success -> OperationResult.Success(info.data.videoFiles)
        is OperationResult.Failure -> OperationResult.Failure(info.exception)
        else -> OperationResult.Failure(Exception("VOD files failed"))
    }

    suspend fun getMovieFiles(vodId: String): OperationResult<List<VodFile>> = getVodFiles(vodId)

    /** The item's files split into video files and subtitle files (by their file type). */
    suspend fun getVodFilesWithSubtitles(vodId: String): OperationResult<VodFilesWithSubtitles> = when (val info = getVodInfo(vodId)) {
        is OperationResult.Success -> {
            // partition puts the matching items first, so subs is the first component and videos
            // the second.
            val (subs, videos) = info.data.files.partition { it.isSubtitle }
            OperationResult.Success(VodFilesWithSubtitles(videos, subs.map { toSubtitle(it) }))
        }
        is OperationResult.Failure -> OperationResult.Failure(info.exception)
        else -> OperationResult.Failure(Exception("VOD files failed"))
    }

    /**
     * All rows of a file-option listing: seasons (season 0), a season's episodes, or an episode's
     * files. Page 1 first, then the remaining pages at once; complete is false when a page failed.
     */
    suspend fun getVodFileOptionListing(movieId: String, season: Int, episode: Int): OperationResult<VodFileOptionListing> = call("file options") {
        // A missing token sends just "Bearer ", and the same string is used for every page so all
        // pages share one header.
        val token = sessionStore.getToken() ?: ""
        val first = ApiClient.getService().getVodFileOptions("vod", "get_ordered_list", movieId, season, episode, "*", 0, "added", 0, 0, 1, 0, "1-xml", "Bearer " + token)
        // A failure on page 1 throws and fails the whole listing; only later pages can fail
        // softly.
        val js = first.body()?.js ?: throw Exception("File options failed: HTTP " + first.code())
        val options = js.data.toMutableList()
        // A page size of 0 from the portal would break the division below, so 14 is used instead.
        val pageSize = if (js.maxPageItems > 0) js.maxPageItems else 14
        // Rounds up: 30 items at 14 per page gives (30 + 13) / 14 = 3 pages, so pages 2 and 3 are
        // fetched. With 0 or 14 items the range 2..totalPages is empty and nothing more is
        // requested.
        val totalPages = (js.totalItems + pageSize - 1) / pageSize
        val hadFailures = Ref.BooleanRef()
        // coroutineScope returns only after every page request has finished, so options is
        // complete before the listing is built.
        coroutineScope { fetchPages(totalPages, movieId, season, episode, token, hadFailures, options) }
        VodFileOptionListing(options, !hadFailures.element)
    }

    /**
     * Drops the complete flag; callers of this form cannot tell a partial listing from a full one.
     */
    suspend fun getVodFileOptions(movieId: String, season: Int, episode: Int): OperationResult<List<VodFileOption>> =
        when (val listing = getVodFileOptionListing(movieId, season, episode)) {
            is OperationResult.Success -> OperationResult.Success(listing.data.rows)
            is OperationResult.Failure -> OperationResult.Failure(listing.exception)
            else -> OperationResult.Failure(Exception("File options failed"))
        }

    suspend fun getOptions(movieId: String, season: Int, episode: Int): OperationResult<List<VodFileOption>> =
        getVodFileOptions(movieId, season, episode)

    /** One page of a season's episode rows, or null when it could not be read. */
    suspend fun getSeasonPage(movieId: String, seasonId: Int, page: Int): SeasonPage? {
        val js = try {
            // This call is not wrapped in call(); a thrown error is logged here and becomes null
            // instead of a Failure.
            ApiClient.getService().getVodFileOptions("vod", "get_ordered_list", movieId, seasonId, 0, "*", 0, "added", 0, 0, page, 0, "1-xml", auth()).body()?.js
        } catch (e: Exception) {
            AppLog.warn("VodRepository: season page $page of $movieId/$seasonId failed: " + e.message)
            null
        } ?: return null
        // Ids of episode rows only, next to the raw row count, total and page size, so a caller
        // can page on even when some rows are not episodes.
        return SeasonPage(ArrayList(js.data.filter { it.isEpisode }.map { it.id }), js.data.size, js.totalItems, js.maxPageItems)
    }

    /** Episode count of each season id of [movieId]; [memoize] keeps the counts for later calls. */
    suspend fun getFileCounts(movieId: String, seasonIds: List<String>, memoize: Boolean): OperationResult<Map<String, Int>> = call("file counts") {
        val counts = LinkedHashMap<String, Int>()
        for (seasonId in seasonIds) {
            val key = "$movieId:$seasonId"
            // With memoize false the cache is neither read nor written.
            val cached = if (memoize) fileCountCache[key] else null
            if (cached != null) {
                counts[seasonId] = cached
                continue
            }
            // Reads only page 1, since totalItems already gives the count. A non-numeric season id
            // is sent as season 0. A response without js skips that season, so it is missing from
            // the map and not cached.
            val js = ApiClient.getService().getVodFileOptions("vod", "get_ordered_list", movieId, seasonId.toIntOrNull() ?: 0, 0, "*", 0, "added", 0, 0, 1, 0, "1-xml", auth()).body()?.js ?: continue
            // LinkedHashMap keeps the counts in the order of seasonIds.
            counts[seasonId] = js.totalItems
            if (memoize) fileCountCache[key] = js.totalItems
        }
        counts
    }

    /** Playback link (create_link) for a file, with the series number for an episode, and the film's subtitle files. */
    suspend fun getVodPlaybackLinkWithSubtitles(fileId: String, seriesNumber: String?): OperationResult<PlaybackResult> = call("create_link") {
        // An empty series number is passed as null, the same as none.
        val response = ApiClient.getService().getVodLink("vod", "create_link", fileId, seriesNumber?.takeIf { it.isNotEmpty() }, "1", auth())
        val js = response.body()?.js
        val url = js?.cmd?.replaceFirst(Regex("^\\S+ "), "")
        // The portal's own error text is preferred in the message; the HTTP code is used only when
        // there is none.
        if (url.isNullOrBlank()) throw Exception("No playback link: " + (js?.error ?: "HTTP " + response.code()))
        PlaybackResult(url, js.subtitles.orEmpty().map { toSubtitle(it) })
    }

    suspend fun getPlaybackLink(fileId: String, series: String?): OperationResult<PlaybackResult> = getVodPlaybackLinkWithSubtitles(fileId, series)

    suspend fun createLink(fileId: String, series: String?): OperationResult<PlaybackResult> = getVodPlaybackLinkWithSubtitles(fileId, series)

    suspend fun getVodPlaybackLink(fileId: String, series: String?): OperationResult<PlaybackResult> = getVodPlaybackLinkWithSubtitles(fileId, series)

    suspend fun getEnrichedRating(item: VodItem): EnrichedRating? = RatingRepository.getEnrichedRating(item.id)

    /** Billing metadata of the episodes [episodeNumbers] of season [seasonNumber], by episode number. */
    suspend fun getEpisodeMeta(vodId: String, seasonNumber: Int, episodeNumbers: List<Int>): Map<Int, EpisodeMetaEntry> =
        EpisodeMetaRepository.getSeasonMeta(vodId, seasonNumber, episodeNumbers, null, null)
            ?.episodes?.mapNotNull { (key, entry) -> key.toIntOrNull()?.let { it to entry } }?.toMap() ?: emptyMap()

    /** Items with [actorName] in their cast, from the billing server's metadata. */
    suspend fun searchByActor(actorName: String, mac: String, token: String?): OperationResult<VodListResult> = call("filter-by-actor") {
        val response = BillingClient.getService().filterByActor(ActorFilterRequest(actorName, mac, token))
        // The body must exist and report success; otherwise the server's error text, or the HTTP
        // code, goes into the exception.
        val data = response.body()?.takeIf { it.success }?.data ?: throw Exception("Actor filter failed: " + (response.body()?.error ?: "HTTP " + response.code()))
        VodListResult(data.items, data.totalCount)
    }

    suspend fun searchByDirector(directorName: String, mac: String, token: String?): OperationResult<VodListResult> = call("filter-by-director") {
        val response = BillingClient.getService().filterByDirector(DirectorFilterRequest(directorName, mac, token))
        val data = response.body()?.takeIf { it.success }?.data ?: throw Exception("Director filter failed: " + (response.body()?.error ?: "HTTP " + response.code()))
        VodListResult(data.items, data.totalCount)
    }

    suspend fun filterVodByActor(page: Int, size: Int, actor: String, sort: String): OperationResult<VodListResult> =
        slice(searchByActor(actor, ApiClient.getMac() ?: "", sessionStore.getToken()), page, size, sort)

    suspend fun filterVodByDirector(page: Int, size: Int, director: String, sort: String): OperationResult<VodListResult> =
        slice(searchByDirector(director, ApiClient.getMac() ?: "", sessionStore.getToken()), page, size, sort)

    /** Page [page] (of [size]) of the titles with [actor], fetched with the given MAC and token. */
    suspend fun getVodsByActor(page: Int, size: Int, actor: String, mac: String, token: String?): OperationResult<VodListResult> =
        slice(searchByActor(actor, mac, token), page, size, "added")

    /** Page [page] (of [size]) of the titles by [director], fetched with the given MAC and token. */
    suspend fun getVodsByDirector(page: Int, size: Int, director: String, mac: String, token: String?): OperationResult<VodListResult> =
        slice(searchByDirector(director, mac, token), page, size, "added")

    /**
     * Pages and sorts the full actor or director result on the client. A Failure passes through
     * untouched.
     */
    private fun slice(result: OperationResult<VodListResult>, page: Int, size: Int, sort: String): OperationResult<VodListResult> {
        if (result !is OperationResult.Success) return result
        val sorted = when (sort) {
            "rating" -> result.data.items.sortedByDescending { it.ratingImdb.toDoubleOrNull() ?: 0.0 }
            "name" -> result.data.items.sortedBy { it.name }
            else -> result.data.items
        }
        // Pages are 1-based: page 2 with size 10 skips 10 items and takes the next 10. totalItems
        // stays the full count. page must be at least 1, because drop rejects a negative count.
        return OperationResult.Success(VodListResult(sorted.drop((page - 1) * size).take(size), result.data.totalItems))
    }

    /**
     * A subtitle with no direct file address uses its cmd as the URL.
     */
    private fun toSubtitle(file: VodFile) = SubtitleFile(id = file.id, url = file.file.ifEmpty { file.cmd }, language = file.language, fileName = file.name)

    private fun anyOf(id: String?): String = if (id.isNullOrBlank()) "*" else id

    private fun toListResult(response: Response<com.elrenix.tvplayer.data.models.VodResponse>): VodListResult {
        // Throws rather than returning a Failure; callers run it inside call(), which converts the
        // exception.
        val js = response.body()?.js ?: throw Exception("VOD list failed: HTTP " + response.code())
        return VodListResult(js.data, js.totalItems)
    }

    // Runs a portal call, turning any exception into a Failure.
    private inline fun <T> call(what: String, block: () -> T): OperationResult<T> = try {
        OperationResult.Success(block())
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        AppLog.warn("VodRepository: $what failed: " + e.message)
        OperationResult.Failure(e)
    }

    // Fetches pages 2..totalPages concurrently; a page that failed marks the listing as incomplete.
    private suspend fun CoroutineScope.fetchPages(
        totalPages: Int,
        tmdbId: String,
        season: Int,
        episode: Int,
        token: String,
        hadFailures: Ref.BooleanRef,
        options: MutableList<VodFileOption>
    ): Unit {
        // Every page request starts before any is awaited, so all of them are in flight together.
        val requests = arrayListOf<Deferred<List<VodFileOption>?>>()
        val pages = 2..totalPages
        val pageIterator = pages.iterator()
        while (pageIterator.hasNext()) {
            val page = pageIterator.next()
            val request = async { fetchPage(tmdbId, season, episode, page, token) }
            requests.add(request)
        }
        // awaitAll returns results in request order, so rows are appended in page order after page
        // 1's rows.
        val results = requests.awaitAll()
        val resultIterator = results.iterator()
        while (resultIterator.hasNext()) {
            val pageOptions = resultIterator.next()
            if (pageOptions == null) {
                // Rows of a failed page are simply missing; the flag is the only trace, and
                // getVodFileOptionListing reports it as complete = false.
                hadFailures.element = true
            } else {
                options.addAll(pageOptions)
            }
        }
    }
    
    private suspend fun fetchPage(
        tmdbId: String,
        season: Int,
        episode: Int,
        page: Int,
        token: String
    ): List<VodFileOption>? {
        // Every problem (HTTP error, js:false or exception) is logged and returns null, so one bad
        // page never cancels its sibling requests.
        try {
            val service = ApiClient.getService()
            val authorization = "Bearer " + token
            val response: Response<VodFileOptionsResponse> = service.getVodFileOptions("vod", "get_ordered_list", tmdbId, season, episode, "*", 0, "added", 0, 0, page, 0, "1-xml", authorization)
            val isSuccessful = response.isSuccessful()
            if (isSuccessful) {
                val js: VodFileOptionsData? = response.body()?.js
                if (js == null) {
                    // The portal answered, but with no payload; this is counted as a failed page.
                    AppLog.warn("VodRepository: Page " + page + " returned js:false")
                    return null
                }
                AppLog.info("VodRepository: Page " + page + " returned " + js.data.size + " items")
                return js.data
            }
            // Non-2xx status: the code is logged and the page counts as failed.
            AppLog.warn("VodRepository: Failed to fetch page " + page + ": " + response.code())
            return null
        } catch (e: Exception) {
            AppLog.error(e = e, msg = "VodRepository: Error fetching page " + page)
            return null
        }
    }
}

/*
 * Fetches albums, genres, performers and tracks for the "beldatix" audio section through the
 * shared MinistraApiService and wraps each outcome in an ApiResult. Every method takes the same
 * path: read a token from the SessionStore, fail at once when there is none, send one request with
 * that token as a Bearer header, then turn the response's js container into a Success, an empty
 * Success or a Failure. An exception thrown at any step goes to ErrorLogger.logFailure, and its
 * result is what the method returns. The only shared state is the companion album cache, which
 * only getAlbums writes.
 */
package app.vod

import app.playback2.OperationResult as ApiResult
import app.playback2.SessionStore
import app.log.ErrorLogger
import app.log.AppLog
import app.network.ApiClient
import com.google.gson.Gson
import com.elrenix.tvplayer.api.MinistraApiService
import com.elrenix.tvplayer.data.models.AudioAlbum
import com.elrenix.tvplayer.data.models.AudioAlbumListResult
import com.elrenix.tvplayer.data.models.AudioGenre
import com.elrenix.tvplayer.data.models.AudioPerformer
import com.elrenix.tvplayer.data.models.AudioTrack
import com.elrenix.tvplayer.data.models.AudioTrackListResult

/**
 * Repository for BeldaTix API
 */
class BeldaTixRepository(val tokenProvider: SessionStore) {
    
    companion object {
        // Albums of the last unfiltered first page
        @JvmField
        @Volatile
        var cachedAlbums: List<AudioAlbum>? = null
    }
    
    /**
     * Fetch audio albums with pagination and filtering
     */
    suspend fun getAlbums(
        performerId: Int,
        genreId: Int,
        year: Int,
        page: Int
    ): ApiResult<AudioAlbumListResult> {
        // The try is an expression whose value is returned: the early returns inside it skip the
        // catch, and any exception thrown inside it, including one from the request or from
        // reading the error body, yields the value of logFailure instead.
        return try {
            // Get authentication token
            val token = tokenProvider.getToken()
            // With no token, no request is sent and the caller gets a Failure with a fixed
            // message.
            if (token == null) {
                AppLog.error("BeldaTixRepository: No token available")
                return ApiResult.Failure(Exception("No authentication token"))
            }
            
            AppLog.debug("BeldaTixRepository: Fetching albums - performer=$performerId, genre=$genreId, year=$year, page=$page")
            
            val service: MinistraApiService = ApiClient.getService()
            // The arguments are positional, so their order must match the service method's
            // parameters. The filter ids and year are passed through unchanged, and the trailing
            // fixed 0 is sent on every album request.
            val response = service.getAudioAlbums(
                "beldatix",
                "get_ordered_list",
                performerId,
                genreId,
                year,
                "albums",
                page,
                0,
                "1-xml",
                "Bearer $token"
            )
            
            // A non-2xx status and a 2xx response with no body both fall to the else branch. For
            // example, a 200 with an empty body produces "Failed to fetch albums: 200 - null",
            // because errorBody() returns nothing there.
            if (response.isSuccessful && response.body() != null) {
                val responseBody = response.body()!!
                val jsContainer = responseBody.js
                
                // A body without a js container either returns StalkerRecovery's error for this
                // operation name, when recovery is active, or returns an empty list with total 0,
                // so a pager sees no items instead of an error.
                if (jsContainer == null) {
                    // No data in the response: use the fallback result when it applies
                    if (StalkerRecovery.isRecovering()) {
                        return StalkerRecovery.recoveryError("get_ordered_list_beldatix")
                    }
                    AppLog.debug("BeldaTixRepository: No albums available (API returned js:false)")
                    return ApiResult.Success(AudioAlbumListResult(emptyList(), 0))
                }
                
                // Extract albums from API response
                val albums = jsContainer.data
                // The total comes from the server, not from albums.size. A page of 14 albums can
                // report a total of 140, and callers use that total for paging.
                val expectedTotal = jsContainer.totalItemsInt
                AppLog.debug("BeldaTixRepository: Fetched ${albums.size} albums, total=$expectedTotal")
                
                // Update cache on first page with no filters
                if (page == 1 && performerId == 0 && genreId == 0 && year == 0) {
                    // Caching needs all four conditions. For example, getAlbums(0, 0, 0, 1)
                    // refreshes the cache, while getAlbums(5, 0, 0, 1) and getAlbums(0, 0, 0, 2)
                    // leave it unchanged.
                    cachedAlbums = albums
                }
                
                ApiResult.Success(AudioAlbumListResult(albums, expectedTotal))
                
            } else {
                // The message carries the HTTP code and the error body text, which is read once
                // here.
                val error = "Failed to fetch albums: ${response.code()} - ${response.errorBody()?.string()}"
                AppLog.error(error)
                ApiResult.Failure(Exception(error))
            }
            
        } catch (e: Exception) {
            // The same arguments are given for every fetch, changing only the message, so a
            // failure looks the same in logs whichever method it came from.
            ErrorLogger.logFailure(AppLog, e, "BeldaTixRepository: Error fetching albums", arrayOf<Any>(), e)
        }
    }
    
    /**
     * Fetch list of available genres
     */
    suspend fun getGenres(): ApiResult<List<AudioGenre>> {
        return try {
            val token = tokenProvider.getToken()
            if (token == null) {
                AppLog.error("BeldaTixRepository: No token available")
                return ApiResult.Failure(Exception("No authentication token"))
            }
            
            AppLog.debug("BeldaTixRepository: Fetching genres")
            
            val service: MinistraApiService = ApiClient.getService()
            // All filters are fixed at 0 and the page at 1, so only the first page of genres the
            // server returns is ever requested.
            val response = service.getAudioGenres(
                "beldatix",
                "get_ordered_list",
                0,
                0,
                0,
                "genres",
                1,
                0,
                "1-xml",
                "Bearer $token"
            )
            
            if (response.isSuccessful && response.body() != null) {
                val jsContainer = response.body()!!.js
                
                // A missing js container is handled as in getAlbums, but with the genre operation
                // name and a plain empty list.
                if (jsContainer == null) {
                    // No data in the response: use the fallback result when it applies
                    if (StalkerRecovery.isRecovering()) {
                        return StalkerRecovery.recoveryError("get_genres_beldatix")
                    }
                    AppLog.debug("BeldaTixRepository: No genres available")
                    return ApiResult.Success(emptyList())
                }
                
                // Parse genres from array
                val gson = Gson()
                // Each element is decoded on its own with Gson. An entry that fails to parse is
                // logged and dropped, so one malformed genre shortens the list instead of failing
                // the whole call.
                val genres = jsContainer.data.mapNotNull { element ->
                    try {
                        gson.fromJson(element, AudioGenre::class.java)
                    } catch (e: Exception) {
                        AppLog.warn("BeldaTixRepository: Failed to parse genre: $element")
                        null
                    }
                }
                
                AppLog.debug("BeldaTixRepository: Fetched ${genres.size} genres")
                ApiResult.Success(genres)
                
            } else {
                // Unlike the album error, this message has only the status code and no error body.
                val error = "Failed to fetch genres: ${response.code()}"
                AppLog.error(error)
                ApiResult.Failure(Exception(error))
            }
            
        } catch (e: Exception) {
            ErrorLogger.logFailure(AppLog, e, "BeldaTixRepository: Error fetching genres", arrayOf<Any>(), e)
        }
    }
    
    /**
     * Fetch list of performers/artists
     */
    suspend fun getPerformers(): ApiResult<List<AudioPerformer>> {
        return try {
            val token = tokenProvider.getToken()
            if (token == null) {
                AppLog.error("BeldaTixRepository: No token available")
                return ApiResult.Failure(Exception("No authentication token"))
            }
            
            AppLog.debug("BeldaTixRepository: Fetching performers")
            
            val service: MinistraApiService = ApiClient.getService()
            // The request is the same as the genre request except for the list type argument. It
            // is also limited to the first page with no filters.
            val response = service.getAudioPerformers(
                "beldatix",
                "get_ordered_list",
                0,
                0,
                0,
                "performers",
                1,
                0,
                "1-xml",
                "Bearer $token"
            )
            
            if (response.isSuccessful && response.body() != null) {
                val jsContainer = response.body()!!.js
                
                if (jsContainer == null) {
                    // No data in the response: use the fallback result when it applies
                    if (StalkerRecovery.isRecovering()) {
                        return StalkerRecovery.recoveryError("get_performers_beldatix")
                    }
                    AppLog.debug("BeldaTixRepository: No performers available")
                    return ApiResult.Success(emptyList())
                }
                
                // Parse performers from array
                val gson = Gson()
                // As with genres, bad entries are skipped one by one, so the result may have fewer
                // items than the server sent.
                val performers = jsContainer.data.mapNotNull { element ->
                    try {
                        gson.fromJson(element, AudioPerformer::class.java)
                    } catch (e: Exception) {
                        AppLog.warn("BeldaTixRepository: Failed to parse performer: $element")
                        null
                    }
                }
                
                AppLog.debug("BeldaTixRepository: Fetched ${performers.size} performers")
                ApiResult.Success(performers)
                
            } else {
                val error = "Failed to fetch performers: ${response.code()}"
                AppLog.error(error)
                ApiResult.Failure(Exception(error))
            }
            
        } catch (e: Exception) {
            ErrorLogger.logFailure(AppLog, e, "BeldaTixRepository: Error fetching performers", arrayOf<Any>(), e)
        }
    }
    
    /**
     * Fetch playlist of tracks for a specific album
     */
    suspend fun getPlaylist(
        albumId: String
    ): ApiResult<List<AudioTrack>> {
        return try {
            val token = tokenProvider.getToken()
            if (token == null) {
                AppLog.error("BeldaTixRepository: No token available")
                return ApiResult.Failure(Exception("No authentication token"))
            }
            
            AppLog.debug("BeldaTixRepository: Fetching playlist for album: $albumId")
            
            val service: MinistraApiService = ApiClient.getService()
            // The playlist comes from get_track_list with the album id and a fixed page 1. It
            // returns only the tracks, with no total, so callers cannot page through it.
            val response = service.getAudioPlaylist(
                "beldatix",
                "get_track_list",
                albumId,
                "undefined",
                1,
                "1-xml",
                "Bearer $token"
            )
            
            if (response.isSuccessful && response.body() != null) {
                val jsContainer = response.body()!!.js
                
                // This branch, like the one in getTracks, does not consult StalkerRecovery: a
                // missing js container always gives an empty Success.
                if (jsContainer == null) {
                    AppLog.debug("BeldaTixRepository: No playlist available")
                    return ApiResult.Success(emptyList())
                }
                
                // Extract tracks from API response
                val tracks = jsContainer.data
                AppLog.debug("BeldaTixRepository: Fetched playlist with ${tracks.size} tracks")
                
                ApiResult.Success(tracks)
                
            } else {
                // The error message holds only the status code. Callers therefore get the same
                // Failure shape for any non-2xx response or missing body.
                val error = "Failed to fetch playlist: ${response.code()}"
                AppLog.error(error)
                ApiResult.Failure(Exception(error))
            }
            
        } catch (e: Exception) {
            ErrorLogger.logFailure(AppLog, e, "BeldaTixRepository: Error fetching playlist", arrayOf<Any>(), e)
        }
    }
    
    /**
     * Fetch a page of tracks for a specific album
     */
    suspend fun getTracks(
        albumId: String,
        page: Int
    ): ApiResult<AudioTrackListResult> {
        return try {
            val token = tokenProvider.getToken()
            if (token == null) {
                AppLog.error("BeldaTixRepository: No token available")
                return ApiResult.Failure(Exception("No authentication token"))
            }
            
            AppLog.debug("BeldaTixRepository: Fetching tracks for album: $albumId, page=$page")
            
            val service: MinistraApiService = ApiClient.getService()
            // Unlike getPlaylist, this sends the caller's page number, so repeated calls with
            // increasing pages walk through an album's tracks.
            val response = service.getAudioTracks(
                "beldatix",
                "get_track_list",
                albumId,
                page,
                "1-xml",
                "Bearer $token"
            )
            
            if (response.isSuccessful && response.body() != null) {
                val jsContainer = response.body()!!.js
                
                // With no js container, the result is an empty page with total 0, which a pager
                // reads as the end of the album.
                if (jsContainer == null) {
                    AppLog.debug("BeldaTixRepository: No tracks available (API returned js:false)")
                    return ApiResult.Success(AudioTrackListResult(emptyList(), 0))
                }
                
                // Extract tracks from API response
                val tracks = jsContainer.data
                val expectedTotal = jsContainer.totalItemsInt
                // The next loop logs one line per track, showing the raw duration string next to
                // durationSeconds. This lets a mismatch between the two be checked against the
                // server data.
                AppLog.debug("BeldaTixRepository: Fetched ${tracks.size} tracks for album $albumId")
                
                // Log duration data for debugging
                tracks.forEach { track ->
                    AppLog.debug("BeldaTixRepository: Track - ${track.number}. ${track.name} | duration='${track.duration}' -> ${track.durationSeconds}s")
                }
                
                // The result pairs this page's tracks with the server-reported total, just as
                // getAlbums does for albums.
                ApiResult.Success(AudioTrackListResult(tracks, expectedTotal))
                
            } else {
                // This is the only failure message in the track methods that includes the error
                // body text.
                val error = "Failed to fetch tracks: ${response.code()} - ${response.errorBody()?.string()}"
                AppLog.error(error)
                ApiResult.Failure(Exception(error))
            }
            
        } catch (e: Exception) {
            // Any exception, including a parse failure inside the response conversion, ends here.
            // The caller gets logFailure's result rather than an exception.
            ErrorLogger.logFailure(AppLog, e, "BeldaTixRepository: Error fetching tracks", arrayOf<Any>(), e)
        }
    }
}

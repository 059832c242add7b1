/*
 * Describes, for Retrofit, a portal API in which every operation goes to the single endpoint
 * load.php and is told apart by the type and action values it sends. Reads use GET with query
 * parameters, while profile and channel listing POST form fields, and login splits protocol values
 * into the query and credentials into the form body. Each call suspends through its Continuation
 * and returns a Response, so callers can read status and errors. The Authorization header is
 * passed per call, so the caller holds the token. Static helpers at the end fill in fixed or
 * default argument values, several of them driven by a bit mask.
 */
package com.elrenix.tvplayer.api;

import com.elrenix.tvplayer.data.models.AudioCategoryResponse;
import com.elrenix.tvplayer.data.models.BeldaTixResponse;
import com.elrenix.tvplayer.data.models.AudioTrackResponse;
import com.elrenix.tvplayer.data.models.AuthResponse;
import com.elrenix.tvplayer.data.models.CategoriesResponse;
import com.elrenix.tvplayer.data.models.ChannelsResponse;
import com.elrenix.tvplayer.data.models.GenresResponse;
import com.elrenix.tvplayer.data.models.KaraokeAbcResponse;
import com.elrenix.tvplayer.data.models.KaraokeResponse;
import com.elrenix.tvplayer.data.models.PlaybackLinkResponse;
import com.elrenix.tvplayer.data.models.ProfileResponse;
import com.elrenix.tvplayer.data.models.RadioListResponse;
import com.elrenix.tvplayer.data.models.VodFileOptionsResponse;
import com.elrenix.tvplayer.data.models.VodGenresResponse;
import com.elrenix.tvplayer.data.models.VodInfoResponse;
import com.elrenix.tvplayer.data.models.VodResponse;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Ministra portal API service
 * Endpoints for Live TV, VOD, Radio, Karaoke, Audio Club
 */
public interface MinistraApiService {

    // ==================== AUTHENTICATION ====================
    
    @GET("load.php")
    Object handshake(
        @Query("type") String type,                     // "stb"
        @Query("action") String action,                 // "handshake"
        @Query("token") String token,                   // ""
        @Query("prehash") String prehash,               // "0"
        @Query("JsHttpRequest") String jsHttpRequest,   // "1-xml"
        Continuation<? super Response<AuthResponse>> continuation
    );

    @FormUrlEncoded
    @POST("load.php")
    Object login(
        @Query("type") String type,
        @Query("action") String action,
        @Query("token") String token,
        @Query("JsHttpRequest") String jsHttpRequest,
        @Query("hw_version") String hwVersion,
        @Query("image_version") String imageVersion,
        @Field("login") String login,
        @Field("password") String password,
        @Field("device_id") String deviceId,
        @Field("device_id2") String deviceId2,
        Continuation<? super Response<AuthResponse>> continuation
    );

    /**
     * Every argument, type and action included, is a form field rather than a query value. Int
     * fields such as hd and auth_second_step go out as decimal text. getProfileSimple below
     * supplies the fixed values.
     */
    @FormUrlEncoded
    @POST("load.php")
    Object getProfile(
        @Field("type") String type,
        @Field("action") String action,
        @Field("mac") String mac,
        @Field("token") String token,
        @Field("metrics") String metrics,
        @Field("hw_version_2") String hwVersion2,
        @Field("auth_second_step") int authSecondStep,
        @Field("video_out") String videoOut,
        @Field("hd") int hd,
        @Field("not_valid_token") int notValidToken,
        @Header("Authorization") String authorization,
        Continuation<? super Response<ProfileResponse>> continuation
    );

    /**
     * Decoded as AuthResponse, the same model as handshake and login. sendWatchdog$default
     * supplies the event id, init and play type.
     */
    @GET("load.php")
    Object sendWatchdog(
        @Query("type") String type,                     // "watchdog"
        @Query("action") String action,                 // "get_events"
        @Query("event_active_id") int eventActiveId,
        @Query("init") int init,
        @Query("cur_play_type") int curPlayType,
        @Query("JsHttpRequest") String jsHttpRequest,
        @Header("Authorization") String authorization,
        Continuation<? super Response<AuthResponse>> continuation
    );

    // ==================== LIVE TV ====================

    @FormUrlEncoded
    @POST("load.php")
    Object getTvChannels(
        @Field("type") String type,
        @Field("action") String action,
        @Field("mac") String mac,
        @Field("token") String token,
        @Field("fav") int fav,
        @Field("hd") int hd,
        @Field("not_valid_token") int notValidToken,
        @Field("sortby") String sortBy,
        @Header("Authorization") String authorization,
        Continuation<? super Response<ChannelsResponse>> continuation
    );

    @GET("load.php")
    Object getTvGenres(
        @Query("type") String type,                     // "itv"
        @Query("action") String action,                 // "get_genres"
        @Header("Authorization") String authorization,
        @Header("X-Probe-Bypass") String probeBypass,
        Continuation<? super Response<GenresResponse>> continuation
    );

    /**
     * Sends a channel cmd with type and action, passing forced_storage and disable_ad exactly as
     * given. The reply uses PlaybackLinkResponse, the same model getVodLink returns.
     */
    @GET("load.php")
    Object getTvLink(
        @Query("type") String type,
        @Query("action") String action,
        @Query("cmd") String cmd,
        @Query("forced_storage") String forcedStorage,
        @Query("disable_ad") int disableAd,
        @Query("JsHttpRequest") String jsHttpRequest,
        @Header("Authorization") String authorization,
        Continuation<? super Response<PlaybackLinkResponse>> continuation
    );

    // ==================== VOD ====================

    @GET("load.php")
    Object getVodCategories(
        @Query("type") String type,                     // "vod"
        @Query("action") String action,                 // "get_categories"
        @Header("Authorization") String authorization,
        @Header("X-Probe-Bypass") String probeBypass,
        Continuation<? super Response<CategoriesResponse>> continuation
    );

    /**
     * Shares VodGenresResponse with getVodGenresByCategoryAlias, but sends neither cat_alias nor
     * JsHttpRequest.
     */
    @GET("load.php")
    Object getVodGenres(
        @Query("type") String type,
        @Query("action") String action,
        @Header("Authorization") String authorization,
        Continuation<? super Response<VodGenresResponse>> continuation
    );

    /**
     * The alias goes out as cat_alias. A null alias is dropped from the URL, which leaves
     * getVodGenres' request plus JsHttpRequest.
     */
    @GET("load.php")
    Object getVodGenresByCategoryAlias(
        @Query("type") String type,
        @Query("action") String action,
        @Query("cat_alias") String categoryAlias,
        @Query("JsHttpRequest") String jsHttpRequest,
        @Header("Authorization") String authorization,
        Continuation<? super Response<VodGenresResponse>> continuation
    );

    /**
     * p and cnt page the list; as ints they are always present in the URL, unlike the String
     * filters, which vanish when null. X-Probe-Bypass follows the same null rule as in
     * getTvGenres.
     */
    @GET("load.php")
    Object getVodList(
        @Query("type") String type,
        @Query("action") String action,
        @Query("category") String category,
        @Query("genre") String genre,
        @Query("sortby") String sortBy,
        @Query("p") int page,
        @Query("cnt") int count,
        @Query("fav") int fav,
        @Query("JsHttpRequest") String jsHttpRequest,
        @Header("Authorization") String authorization,
        @Header("X-Probe-Bypass") String probeBypass,
        Continuation<? super Response<VodResponse>> continuation
    );

    /**
     * Shares VodResponse with getVodList. Only search and the Authorization header have no default
     * in searchVod$default, so they always come from the caller.
     */
    @GET("load.php")
    Object searchVod(
        @Query("type") String type,                     // "vod"
        @Query("action") String action,                 // "get_ordered_list"
        @Query("movie_id") int movieId,                 // 0
        @Query("season_id") int seasonId,               // 0
        @Query("episode_id") int episodeId,             // 0
        @Query("row") int row,                          // 0
        @Query("category") String category,             // "*"
        @Query("fav") int fav,                          // 0
        @Query("sortby") String sortBy,                 // "added"
        @Query("hd") int hd,                            // 0
        @Query("not_ended") int notEnded,               // 0
        @Query("p") int page,                           // page
        @Query("JsHttpRequest") String jsHttpRequest,   // "1-xml"
        @Query("abc") String abc,                       // "*"
        @Query("genre") String genre,                   // "*"
        @Query("years") String years,                   // "*"
        @Query("search") String search,                 // search query
        @Header("Authorization") String authorization,
        Continuation<? super Response<VodResponse>> continuation
    );

    /**
     * vod_id is sent as a String here, while searchVod sends movie_id as an int.
     */
    @GET("load.php")
    Object getVodInfo(
        @Query("type") String type,
        @Query("action") String action,
        @Query("vod_id") String vodId,
        @Query("JsHttpRequest") String jsHttpRequest,
        @Header("Authorization") String authorization,
        Continuation<? super Response<VodInfoResponse>> continuation
    );

    /**
     * Sends movie_id as a String, where searchVod sends an int, and decodes the reply into
     * VodFileOptionsResponse. Both p and row are always present, because they are ints.
     */
    @GET("load.php")
    Object getVodFileOptions(
        @Query("type") String type,                     // "vod"
        @Query("action") String action,                 // "get_ordered_list"
        @Query("movie_id") String movieId,
        @Query("season_id") int seasonId,
        @Query("episode_id") int episodeId,
        @Query("category") String category,
        @Query("fav") int fav,
        @Query("sortby") String sortBy,
        @Query("hd") int hd,
        @Query("not_ended") int notEnded,
        @Query("p") int page,
        @Query("row") int row,
        @Query("JsHttpRequest") String jsHttpRequest,
        @Header("Authorization") String authorization,
        Continuation<? super Response<VodFileOptionsResponse>> continuation
    );

    /**
     * Passes series alongside cmd; a null series is omitted. The reply uses the same
     * PlaybackLinkResponse as getTvLink.
     */
    @GET("load.php")
    Object getVodLink(
        @Query("type") String type,
        @Query("action") String action,
        @Query("cmd") String cmd,
        @Query("series") String series,
        @Query("JsHttpRequest") String jsHttpRequest,
        @Header("Authorization") String authorization,
        Continuation<? super Response<PlaybackLinkResponse>> continuation
    );

    // ==================== AUDIO / RADIO ====================

    @GET("load.php")
    Object getRadioStations(
        @Query("type") String type,
        @Query("action") String action,
        @Query("all") int all,
        @Query("p") int page,
        @Query("JsHttpRequest") String jsHttpRequest,
        @Header("Authorization") String authorization,
        Continuation<? super Response<RadioListResponse>> continuation
    );

    /**
     * Matches getRadioStations except for the extra search query value, and decodes into the same
     * RadioListResponse.
     */
    @GET("load.php")
    Object searchRadioStations(
        @Query("type") String type,
        @Query("action") String action,
        @Query("all") int all,
        @Query("p") int page,
        @Query("search") String search,
        @Query("JsHttpRequest") String jsHttpRequest,
        @Header("Authorization") String authorization,
        Continuation<? super Response<RadioListResponse>> continuation
    );

    // ==================== KARAOKE ====================

    @GET("load.php")
    Object getKaraokeSongs(
        @Query("type") String type,
        @Query("action") String action,
        @Query("sortby") String sortBy,
        @Query("letter") String letter,
        @Query("fav") int fav,
        @Query("p") int page,
        @Query("JsHttpRequest") String jsHttpRequest,
        @Header("Authorization") String authorization,
        Continuation<? super Response<KaraokeResponse>> continuation
    );

    /**
     * Carries no paging or filter values, only type, action and JsHttpRequest.
     */
    @GET("load.php")
    Object getKaraokeAbc(
        @Query("type") String type,
        @Query("action") String action,
        @Query("JsHttpRequest") String jsHttpRequest,
        @Header("Authorization") String authorization,
        Continuation<? super Response<KaraokeAbcResponse>> continuation
    );

    // ==================== AUDIO CLUB ====================

    @GET("load.php")
    Object getAudioGenres(
        @Query("type") String type,
        @Query("action") String action,
        @Query("performer_id") int performerId,
        @Query("genre_id") int genreId,
        @Query("year_id") int yearId,
        @Query("category") String category,
        @Query("p") int page,
        @Query("row") int row,
        @Query("JsHttpRequest") String jsHttpRequest,
        @Header("Authorization") String authorization,
        Continuation<? super Response<AudioCategoryResponse>> continuation
    );

    /**
     * Same parameters and reply model as getAudioGenres, so the method name alone does not change
     * the request. The caller's type, action and category values are what tell the two apart.
     */
    @GET("load.php")
    Object getAudioPerformers(
        @Query("type") String type,
        @Query("action") String action,
        @Query("performer_id") int performerId,
        @Query("genre_id") int genreId,
        @Query("year_id") int yearId,
        @Query("category") String category,
        @Query("p") int page,
        @Query("row") int row,
        @Query("JsHttpRequest") String jsHttpRequest,
        @Header("Authorization") String authorization,
        Continuation<? super Response<AudioCategoryResponse>> continuation
    );

    /**
     * This takes the same parameters as getAudioGenres and getAudioPerformers but parses into
     * BeldaTixResponse instead of AudioCategoryResponse.
     */
    @GET("load.php")
    Object getAudioAlbums(
        @Query("type") String type,
        @Query("action") String action,
        @Query("performer_id") int performerId,
        @Query("genre_id") int genreId,
        @Query("year_id") int yearId,
        @Query("category") String category,
        @Query("p") int page,
        @Query("row") int row,
        @Query("JsHttpRequest") String jsHttpRequest,
        @Header("Authorization") String authorization,
        Continuation<? super Response<BeldaTixResponse>> continuation
    );

    /**
     * album_id is a String here, while the audio listing calls above send performer, genre and
     * year ids as ints.
     */
    @GET("load.php")
    Object getAudioTracks(
        @Query("type") String type,
        @Query("action") String action,
        @Query("album_id") String albumId,
        @Query("p") int page,
        @Query("JsHttpRequest") String jsHttpRequest,
        @Header("Authorization") String authorization,
        Continuation<? super Response<AudioTrackResponse>> continuation
    );

    /**
     * Adds playlist_id and as_playlist to the album query, and shares AudioTrackResponse with
     * getAudioTracks.
     */
    @GET("load.php")
    Object getAudioPlaylist(
        @Query("type") String type,
        @Query("action") String action,
        @Query("album_id") String albumId,
        @Query("playlist_id") String playlistId,
        @Query("as_playlist") int asPlaylist,
        @Query("JsHttpRequest") String jsHttpRequest,
        @Header("Authorization") String authorization,
        Continuation<? super Response<AudioTrackResponse>> continuation
    );

    // ==================== HELPER DEFAULTS ====================

    static Object getProfileSimple(MinistraApiService api, String mac, String token, String metrics, String hwVersion, String auth, Continuation cont) {
        // Fixes type stb, action get_profile, auth_second_step 1, video_out hdmi, hd 1 and
        // not_valid_token 0. The hwVersion argument lands in the hw_version_2 field.
        return api.getProfile("stb", "get_profile", mac, token, metrics, hwVersion, 1, "hdmi", 1, 0, auth, cont);
    }

    /**
     * Each mask bit is 1 shifted by the parameter's position in getTvGenres: 1 for type, 2 for
     * action, 8 for probeBypass. Type and action come only from the mask, so a clear bit sends
     * null and Retrofit omits them.
     */
    static Object getTvGenres$default(MinistraApiService ministraApiService, String authorization, String probeBypass, Continuation continuation, int mask) {
        // Mask 11 yields type itv, action get_genres and no X-Probe-Bypass header. Mask 3 yields
        // the same query but forwards the caller's probeBypass.
        return ministraApiService.getTvGenres((mask & 1) != 0 ? "itv" : null, (mask & 2) != 0 ? "get_genres" : null,
                authorization, (mask & 8) != 0 ? null : probeBypass, continuation);
    }

    /**
     * Takes no mask: every handshake value is a constant, so only the continuation varies.
     */
    static Object handshake$default(MinistraApiService ministraApiService, Continuation continuation) {
        return ministraApiService.handshake("stb", "handshake", "", "0", "1-xml", continuation);
    }

    /**
     * Bits follow searchVod's parameter positions: 1 type, 2 action, 64 category, 256 sortBy, 512
     * hd, 1024 notEnded, 2048 page, 4096 JsHttpRequest, 8192 abc, 16384 genre, 32768 years.
     */
    static Object searchVod$default(MinistraApiService ministraApiService, String category, String sortBy, int hd, int notEnded, int page, String abc, String genre, String years, String search, String authorization, ContinuationImpl continuation, int mask) {
        // movie_id, season_id, episode_id, row and fav are always 0. Example: mask 65347 sets
        // every default, giving category, abc, genre and years "*", sortby added, hd 0, not_ended
        // 0 and p 1, so only search and the header come from the caller.
        return ministraApiService.searchVod((mask & 1) != 0 ? "vod" : null, (mask & 2) != 0 ? "get_ordered_list" : null,
                0, 0, 0, 0, (mask & 64) != 0 ? "*" : category, 0, (mask & 256) != 0 ? "added" : sortBy,
                (mask & 512) != 0 ? 0 : hd, (mask & 1024) != 0 ? 0 : notEnded, (mask & 2048) != 0 ? 1 : page,
                (mask & 4096) != 0 ? "1-xml" : null, (mask & 8192) != 0 ? "*" : abc, (mask & 16384) != 0 ? "*" : genre,
                (mask & 32768) != 0 ? "*" : years, search, authorization, continuation);
    }

    /**
     * Same scheme as getTvGenres$default with vod and get_categories: bits 1 and 2 supply type and
     * action, and bit 8 drops X-Probe-Bypass.
     */
    static Object getVodCategories$default(MinistraApiService ministraApiService, String authorization, String probeBypass, ContinuationImpl continuation, int mask) {
        return ministraApiService.getVodCategories((mask & 1) != 0 ? "vod" : null, (mask & 2) != 0 ? "get_categories" : null,
                authorization, (mask & 8) != 0 ? null : probeBypass, continuation);
    }

    /**
     * Bits map to getVodFileOptions positions: 1 type, 2 action, 8 seasonId, 16 episodeId, 32
     * category, 128 sortBy, 1024 page, 4096 JsHttpRequest.
     */
    static Object getVodFileOptions$default(MinistraApiService ministraApiService, String movieId, int seasonId, int episodeId, int page, String authorization, Continuation continuation, int mask) {
        // fav, hd, not_ended and row are always 0. Category and sortBy take no caller value, so
        // they are sent only when their bits are set. Example: mask 5307 gives season 0, episode
        // 0, category *, sortby added and p 1.
        return ministraApiService.getVodFileOptions((mask & 1) != 0 ? "vod" : null, (mask & 2) != 0 ? "get_ordered_list" : null,
                movieId, (mask & 8) != 0 ? 0 : seasonId, (mask & 16) != 0 ? 0 : episodeId, (mask & 32) != 0 ? "*" : null, 0,
                (mask & 128) != 0 ? "added" : null, 0, 0, (mask & 1024) != 0 ? 1 : page, 0,
                (mask & 4096) != 0 ? "1-xml" : null, authorization, continuation);
    }

    /**
     * Fixes event_active_id 0, init 0, cur_play_type 1 and JsHttpRequest "1-xml", so only the
     * Authorization header varies.
     */
    static Object sendWatchdog$default(MinistraApiService ministraApiService, String authorization, Continuation continuation) {
        return ministraApiService.sendWatchdog("watchdog", "get_events", 0, 0, 1, "1-xml", authorization, continuation);
    }
}

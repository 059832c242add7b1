/*
 * Describes the billing backend's HTTP contract for Retrofit: every call POSTs one JSON request
 * object to a PHP endpoint under api/v1 and suspends until the reply arrives. Each method takes a
 * Continuation and returns Object, so it is called as a suspending function that yields either the
 * result or the coroutine suspension marker. Results come wrapped in Response, so the caller can
 * read the HTTP status and error body instead of getting only the decoded model. The endpoints
 * cover activation and sessions, content metadata and filtering, artwork prewarming and user data.
 */
package com.elrenix.tvplayer.api;

import com.elrenix.tvplayer.data.models.ActivationRequest;
import com.elrenix.tvplayer.data.models.ActivationResponse;
import com.elrenix.tvplayer.data.models.ActorFilterRequest;
import com.elrenix.tvplayer.data.models.ActorFilterResponse;
import com.elrenix.tvplayer.data.models.BackdropPrewarmRequest;
import com.elrenix.tvplayer.data.models.BackdropStatusRequest;
import com.elrenix.tvplayer.data.models.BackdropStatusResponse;
import com.elrenix.tvplayer.data.models.ClearUserDataRequest;
import com.elrenix.tvplayer.data.models.ClearUserDataResponse;
import com.elrenix.tvplayer.data.models.DirectorFilterRequest;
import com.elrenix.tvplayer.data.models.DirectorFilterResponse;
import com.elrenix.tvplayer.data.models.EpisodeMetaRequest;
import com.elrenix.tvplayer.data.models.EpisodeMetaResponse;
import com.elrenix.tvplayer.data.models.EpisodeStillsPrewarmRequest;
import com.elrenix.tvplayer.data.models.HeartbeatRequest;
import com.elrenix.tvplayer.data.models.HeartbeatResponse;
import com.elrenix.tvplayer.data.models.RatingsRequest;
import com.elrenix.tvplayer.data.models.RatingsResponse;
import com.elrenix.tvplayer.data.models.SessionLogoutRequest;
import com.elrenix.tvplayer.data.models.SessionLogoutResponse;
import com.elrenix.tvplayer.data.models.UserDataFetchRequest;
import com.elrenix.tvplayer.data.models.UserDataFetchResponse;
import com.elrenix.tvplayer.data.models.UserDataPushRequest;
import com.elrenix.tvplayer.data.models.UserDataPushResponse;
import com.elrenix.tvplayer.data.models.UserDataSyncRequest;
import com.elrenix.tvplayer.data.models.UserDataSyncResponse;
import com.elrenix.tvplayer.data.models.VodMetaBatchRequest;
import com.elrenix.tvplayer.data.models.VodMetaBatchResponse;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Paths have no leading slash, so Retrofit resolves them against the path of the configured base
 * URL, not against the host root as IpLocationService's "/" does.
 */
public interface BillingApiService {

    /**
     * Content-Type is fixed for each request in this interface, while the body is written by
     * whichever converter the Retrofit instance registers for the request type. A non-2xx reply
     * does not throw; it returns a Response whose isSuccessful() is false, while transport
     * failures still surface as exceptions from the suspension.
     */
    @Headers("Content-Type: application/json")
    @POST("api/v1/activate.php")
    Object activate(@Body ActivationRequest request, Continuation<? super Response<ActivationResponse>> continuation);

    @Headers("Content-Type: application/json")
    @POST("api/v1/session/logout.php")
    Object sessionLogout(@Body SessionLogoutRequest request, Continuation<? super Response<SessionLogoutResponse>> continuation);

    @Headers("Content-Type: application/json")
    @POST("api/v1/heartbeat.php")
    Object heartbeat(@Body HeartbeatRequest request, Continuation<? super Response<HeartbeatResponse>> continuation);

    @Headers("Content-Type: application/json")
    @POST("api/v1/episode-meta.php")
    Object getEpisodeMeta(@Body EpisodeMetaRequest request, Continuation<? super Response<EpisodeMetaResponse>> continuation);

    @Headers("Content-Type: application/json")
    @POST("api/v1/vod/tmdb-meta.php")
    Object getVodMetaBatch(@Body VodMetaBatchRequest request, Continuation<? super Response<VodMetaBatchResponse>> continuation);

    @Headers("Content-Type: application/json")
    @POST("api/v1/ratings/batch.php")
    Object getRatingsBatch(@Body RatingsRequest request, Continuation<? super Response<RatingsResponse>> continuation);

    @Headers("Content-Type: application/json")
    @POST("api/v1/filter-by-actor.php")
    Object filterByActor(@Body ActorFilterRequest request, Continuation<? super Response<ActorFilterResponse>> continuation);

    @Headers("Content-Type: application/json")
    @POST("api/v1/filter-by-director.php")
    Object filterByDirector(@Body DirectorFilterRequest request, Continuation<? super Response<DirectorFilterResponse>> continuation);

    /**
     * With Response<Unit> only the status matters, because Retrofit's built-in Unit converter
     * discards the reply body, so callers can check isSuccessful() and nothing else.
     */
    @Headers("Content-Type: application/json")
    @POST("api/v1/episode-stills/prewarm.php")
    Object prewarmEpisodeStills(@Body EpisodeStillsPrewarmRequest request, Continuation<? super Response<Unit>> continuation);

    @Headers("Content-Type: application/json")
    @POST("api/v1/backdrops/status.php")
    Object getBackdropsStatus(@Body BackdropStatusRequest request, Continuation<? super Response<BackdropStatusResponse>> continuation);

    /**
     * Uses the same status-only reply as prewarmEpisodeStills, while getBackdropsStatus is the
     * call here that returns a decoded model for backdrops.
     */
    @Headers("Content-Type: application/json")
    @POST("api/v1/backdrops/prewarm.php")
    Object prewarmBackdrops(@Body BackdropPrewarmRequest request, Continuation<? super Response<Unit>> continuation);

    /**
     * Fetches user data.
     * POST /api/v1/user-data/fetch.php
     */
    @Headers("Content-Type: application/json")
    @POST("api/v1/user-data/fetch.php")
    Object fetchUserData(@Body UserDataFetchRequest request, Continuation<? super Response<UserDataFetchResponse>> continuation);

    /**
     * Clears user data.
     * POST /api/v1/user-data/clear.php
     */
    @Headers("Content-Type: application/json")
    @POST("api/v1/user-data/clear.php")
    Object clearUserData(@Body ClearUserDataRequest request, Continuation<? super Response<ClearUserDataResponse>> continuation);

    /**
     * Syncs user data.
     * POST /api/v1/user-data/sync.php
     */
    @Headers("Content-Type: application/json")
    @POST("api/v1/user-data/sync.php")
    Object syncUserData(@Body UserDataSyncRequest request, Continuation<? super Response<UserDataSyncResponse>> continuation);

    /**
     * Pushes user data.
     * POST /api/v1/user-data/push.php
     */
    @Headers("Content-Type: application/json")
    @POST("api/v1/user-data/push.php")
    Object pushUserData(@Body UserDataPushRequest request, Continuation<? super Response<UserDataPushResponse>> continuation);
}

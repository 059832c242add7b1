/*
 * Fetches a location with one parameterless GET to "/", the root of the base URL's host.
 */
package com.elrenix.tvplayer.api;

import com.elrenix.tvplayer.data.models.IpLocationResponse;

import retrofit2.http.GET;

import kotlin.coroutines.Continuation;

public interface IpLocationService {
    @GET("/")
    Object getLocation(Continuation<? super IpLocationResponse> continuation);
}

/*
 * Requests v1/forecast for a latitude and longitude, forwarding current unchanged as a query
 * value, and decodes the body directly into WeatherResponse.
 */
package com.elrenix.tvplayer.api;

import com.elrenix.tvplayer.data.models.WeatherResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import kotlin.coroutines.Continuation;

public interface WeatherApiService {
    @GET("v1/forecast")
    Object getCurrentWeather(
        @Query("latitude") double lat, 
        @Query("longitude") double lon, 
        @Query("current") String current, 
        Continuation<? super WeatherResponse> continuation
    );
}

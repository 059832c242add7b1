/*
 * Searches places by name through a GET to v1/search, sending name, count and language as query
 * parameters.
 */
package com.elrenix.tvplayer.api;

import com.elrenix.tvplayer.data.models.GeocodingResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface GeocodingApiService {
    @GET("v1/search")
    Object searchCity(@Query("name") String name,
                      @Query("count") int count,
                      @Query("language") String language,
                      Continuation<? super GeocodingResponse> continuation);

    /**
     * Mask bit 2 forces count to 5 and bit 4 sets language to "en". Without bit 4, language is
     * null and Retrofit leaves it out of the query. Mask 6 gives count 5 and language en.
     */
    static Object searchCity$default(GeocodingApiService geocodingApiService, String name, int count, ContinuationImpl continuation, int mask) {
        String language;
        if ((mask & 2) != 0) count = 5;
        if ((mask & 4) != 0) language = "en";
        else language = null;
        return geocodingApiService.searchCity(name, count, language, continuation);
    }
}

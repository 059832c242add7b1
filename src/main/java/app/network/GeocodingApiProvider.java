/*
 * Supplies the geocodingApi value. invoke reads the Retrofit held in
 * ApiServiceHolder.geocodingRetrofit, building it first if needed, and asks it to create a
 * GeocodingApiService implementation.
 */
package app.network;

import com.elrenix.tvplayer.api.GeocodingApiService;

import retrofit2.Retrofit;

public final class GeocodingApiProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final GeocodingApiProvider INSTANCE = new GeocodingApiProvider(0);

    public GeocodingApiProvider(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke() {
        Object value = ApiServiceHolder.geocodingRetrofit.getValue();
        return (GeocodingApiService) ((Retrofit) value).create(GeocodingApiService.class);
    }
}

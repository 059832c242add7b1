/*
 * Builds the Retrofit used for geocoding. Its base URL comes from a system property when that
 * property is set and from a built-in default otherwise. It also takes the shared OkHttp client
 * from ApiServiceHolder.httpClient and a Gson converter for JSON bodies.
 */
package app.network;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class GeocodingRetrofitProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final GeocodingRetrofitProvider INSTANCE = new GeocodingRetrofitProvider(0);

    public GeocodingRetrofitProvider(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke() {
        return new Retrofit.Builder().baseUrl(System.getProperty("showbox.geocoding.baseUrl", "https://geocoding-api.open-meteo.com/")).client((OkHttpClient) ApiServiceHolder.httpClient.getValue()).addConverterFactory(GsonConverterFactory.create()).build();
    }
}

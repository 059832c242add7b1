/*
 * Builds the Retrofit for weather requests. Its base URL comes from a system property when that
 * property is set and from a built-in default otherwise. It uses the shared client from
 * ApiServiceHolder.httpClient and a Gson converter for JSON bodies.
 */
package app.network;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class WeatherRetrofitProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final WeatherRetrofitProvider INSTANCE = new WeatherRetrofitProvider(0);

    public WeatherRetrofitProvider(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke() {
        return new Retrofit.Builder().baseUrl(System.getProperty("showbox.weather.baseUrl", "https://api.open-meteo.com/")).client((OkHttpClient) ApiServiceHolder.httpClient.getValue()).addConverterFactory(GsonConverterFactory.create()).build();
    }
}

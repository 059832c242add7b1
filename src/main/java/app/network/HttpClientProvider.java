/*
 * Builds the shared OkHttp client behind ApiServiceHolder.httpClient, with connect, read and write
 * timeouts of 15 seconds each. The logging interceptor that feeds WeatherApiLogger is installed at
 * level NONE, so that logger receives lines only if the level is raised.
 */
package app.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpClientProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final HttpClientProvider INSTANCE = new HttpClientProvider(0);

    public HttpClientProvider(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new WeatherApiLogger());
        httpLoggingInterceptor.level(HttpLoggingInterceptor.Level.NONE);
        return new OkHttpClient.Builder().addInterceptor(httpLoggingInterceptor).connectTimeout(15L, TimeUnit.SECONDS).readTimeout(15L, TimeUnit.SECONDS).writeTimeout(15L, TimeUnit.SECONDS).build();
    }
}

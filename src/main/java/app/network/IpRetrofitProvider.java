/*
 * Builds the Retrofit for IP location lookups. Its base URL comes from a system property when that
 * property is set and from a built-in default otherwise. It uses the shared client from
 * ApiServiceHolder.httpClient and Gson for JSON conversion.
 */
package app.network;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class IpRetrofitProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final IpRetrofitProvider INSTANCE = new IpRetrofitProvider(0);

    public IpRetrofitProvider(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke() {
        return new Retrofit.Builder().baseUrl(System.getProperty("showbox.iplocation.baseUrl", "https://ipwho.is/")).client((OkHttpClient) ApiServiceHolder.httpClient.getValue()).addConverterFactory(GsonConverterFactory.create()).build();
    }
}

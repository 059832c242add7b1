/*
 * Holds static kotlin.Lazy values for the shared OkHttp client, three Retrofit instances and the
 * three services made from them. Each service provider reads its Retrofit value, and each Retrofit
 * provider reads httpClient, so the first access to a service pulls the whole chain.
 */
package app.network;

// Lazily built HTTP client, Retrofit instances and API services.
public final class ApiServiceHolder {
    public static final kotlin.Lazy geocodingApi = d.r_2.r(GeocodingApiProvider.INSTANCE);
    public static final kotlin.Lazy geocodingRetrofit = d.r_2.r(GeocodingRetrofitProvider.INSTANCE);
    public static final kotlin.Lazy httpClient = d.r_2.r(HttpClientProvider.INSTANCE);
    public static final kotlin.Lazy ipLocationApi = d.r_2.r(IpLocationApiProvider.INSTANCE);
    public static final kotlin.Lazy ipRetrofit = d.r_2.r(IpRetrofitProvider.INSTANCE);
    public static final kotlin.Lazy weatherApi = d.r_2.r(WeatherApiProvider.INSTANCE);
    public static final kotlin.Lazy weatherRetrofit = d.r_2.r(WeatherRetrofitProvider.INSTANCE);
}

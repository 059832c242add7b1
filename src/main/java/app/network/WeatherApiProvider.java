/*
 * Supplies the weatherApi value. invoke reads the Retrofit held in
 * ApiServiceHolder.weatherRetrofit, building it first if needed, and asks it to create a
 * WeatherApiService implementation.
 */
package app.network;

import com.elrenix.tvplayer.api.WeatherApiService;

import retrofit2.Retrofit;

public final class WeatherApiProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final WeatherApiProvider INSTANCE = new WeatherApiProvider(0);

    public WeatherApiProvider(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke() {
        Object value = ApiServiceHolder.weatherRetrofit.getValue();
        return (WeatherApiService) ((Retrofit) value).create(WeatherApiService.class);
    }
}

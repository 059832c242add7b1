/*
 * Passes each line from OkHttp's logging interceptor to i5.a_2.a, calling i with "WeatherAPI" and
 * then a with the message.
 */
package app.network;

import okhttp3.logging.HttpLoggingInterceptor;

public final class WeatherApiLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public final void log(String message) {
        i5.a_2.a_3 logger = i5.a_2.a;
        logger.i("WeatherAPI");
        logger.a(message);
    }
}

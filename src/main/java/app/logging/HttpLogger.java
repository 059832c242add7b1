package app.logging;

import app.log.AppLog;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * OkHttp logging sink for the billing client: hands each line to the app log.
 */
public final class HttpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public final void log(String message) {
        AppLog.INSTANCE.debug(message);
    }
}

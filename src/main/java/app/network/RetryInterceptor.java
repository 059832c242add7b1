/*
 * Retries GET requests up to twice when the response code is 500, 502, 503 or 504, closing each
 * failed response before trying again. Other methods, and the create_link and get_events actions,
 * are sent only once. Any other unsuccessful code ends the loop straight away, and that response
 * goes back to the caller.
 */
package app.network;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.log.AppLog;

/**
 * Interceptor for retrying failed requests
 */
public final class RetryInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String action = request.url().queryParameter("action");
        int maxRetries;
        if (Intrinsics.areEqual(request.method(), "GET") && !Intrinsics.areEqual(action, "create_link") && !Intrinsics.areEqual(action, "get_events")) {
            maxRetries = 2;
        } else {
            maxRetries = 0;
        }
        Response response = chain.proceed(request);
        // Example: a GET that gets 503, then 502, then 503 stops after two retries and returns the
        // third response as it is. An IOException from proceed propagates without a retry.
        for (int retry = 0; !response.isSuccessful() && retry < maxRetries; response = chain.proceed(request)) {
            Integer code = response.code();
            if (!ApiClient.RETRYABLE_CODES.contains(code)) {
                break;
            }
            int code2 = response.code();
            // Closing the failed response releases its connection before the next attempt.
            response.close();
            ++retry;

            AppLog.LogSink log = AppLog.INSTANCE;
            StringBuilder messageB = new StringBuilder();
            messageB.append("ApiClient: Retrying request (");
            messageB.append(retry);
            messageB.append("/");
            messageB.append(maxRetries);
            messageB.append(") action=");
            messageB.append(action);
            messageB.append(" code=");
            messageB.append(code2);
            String message = messageB.toString();
            log.info(message);
        }
        return response;
    }
}

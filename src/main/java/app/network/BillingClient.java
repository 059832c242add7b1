/*
 * Caches a Retrofit client and a billing service for the active portal URL, and rebuilds both
 * whenever that URL changes. Each call works out the base URL from the activation settings, or
 * from a fixed default when none are set, and compares it with the URL the cache was built for. On
 * a change, getRetrofit rebuilds and clears the cached service, and getService then creates a new
 * service from the fresh client. reset empties all three cached fields.
 */
package app.network;

import com.elrenix.tvplayer.api.BillingApiService;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.log.AppLog;
import app.logging.HttpLogger;
import app.playback2.ActivationManager;
import app.text.StringUtils;

public final class BillingClient {
    /**
     * Read on every call. While it is null, both getters fall back to the default base URL.
     */
    public static volatile ActivationManager portal;
    public static volatile String baseUrl;
    public static volatile Retrofit retrofit;
    public static volatile BillingApiService service;
    public static final BillingClient INSTANCE = new BillingClient();

    public static BillingApiService getService() {
        ActivationManager config = portal;
        String base;
        if (config != null) {
            base = config.getActivePortalUrl();
        } else {
            base = "https://portal.example";
        }

        // Retrofit needs a base URL ending in '/', so one is appended when it is missing, for
        // example '.../api' becomes '.../api/'.
        if (!StringUtils.endsWith(base, "/", false)) {
            base = base.concat("/");
        }

        // The URL comparison catches a portal switch even after a service exists. It is repeated
        // inside the lock so that only one thread rebuilds.
        if (service == null || !Intrinsics.areEqual(baseUrl, base)) {
            synchronized (INSTANCE) {
                if (service == null || !Intrinsics.areEqual(baseUrl, base)) {
                    // When getRetrofit rebuilds, it records baseUrl and clears service, and create
                    // then refills service here. The nested lock is on the same object and Java
                    // monitors are reentrant, so it doesn't deadlock.
                    service = INSTANCE.getRetrofit().create(BillingApiService.class);
                }

                Unit unit = Unit.INSTANCE;
            }
        }

        BillingApiService result = service;
        return result;
    }

    public final Retrofit getRetrofit() {
        ActivationManager config = portal;
        String base;
        if (config != null) {
            base = config.getActivePortalUrl();
        } else {
            base = "https://portal.example";
        }

        if (!StringUtils.endsWith(base, "/", false)) {
            base = base.concat("/");
        }

        if (retrofit == null || !Intrinsics.areEqual(baseUrl, base)) {
            synchronized (this) {
                if (retrofit == null || !Intrinsics.areEqual(baseUrl, base)) {
                    AppLog.INSTANCE.info("Building Retrofit instance for billing URL: " + base);

                    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLogger());

                    interceptor.level(HttpLoggingInterceptor.Level.NONE);
                    OkHttpClient client = (new OkHttpClient.Builder())
                            .addInterceptor(interceptor)
                            .connectTimeout(30L, TimeUnit.SECONDS)
                            .readTimeout(30L, TimeUnit.SECONDS)
                            .writeTimeout(30L, TimeUnit.SECONDS)
                            .build();

                    retrofit = (new Retrofit.Builder())
                            .baseUrl(base)
                            .client(client)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    // Recording the URL marks this client as current for the comparisons in both
                    // getters.
                    baseUrl = base;
                    // A new base URL invalidates the cached service
                    service = null;
                }

                Unit unit = Unit.INSTANCE;
            }
        }

        Retrofit result = retrofit;
        return result;
    }

    /**
     * baseUrl is cleared too, so the next call rebuilds even if the portal URL hasn't changed.
     */
    public final void reset() {
        synchronized (this) {
            retrofit = null;
            service = null;
            baseUrl = null;
            Unit unit = Unit.INSTANCE;
        }

        AppLog.INSTANCE.info("BillingApiClient reset");
    }
}

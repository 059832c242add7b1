/*
 * Builds and caches the HTTP client and typed API service for the activated portal. init stores
 * the session store and loads the activation settings. getService then builds Retrofit lazily on
 * first use from the stored MAC and portal URL, using double-checked locking on the shared
 * instance. reset clears both cached objects so the next call rebuilds them, and
 * RecoveryInterceptor calls reset when a token expires. Requests pass in order through retry,
 * header, two recovery and logging interceptors, and cookies are kept only in memory, per host.
 */
package app.network;

import android.content.Context;

import com.elrenix.tvplayer.api.MinistraApiService;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import okhttp3.ConnectionPool;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import okio.ByteString;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.collections.EmptyLists;
import app.collections.SetFactory;
import app.text.Strings;
import app.log.AppLog;
import app.logging.HttpLogger;
import app.playback2.ActivationManager;
import app.playback2.SessionStore;
import app.text.StringKt;
import app.text.StringPrefixes;

/**
 * Singleton object for API client management
 */
public final class ApiClient {
    // HTTP status codes that are retried
    public static final Set<Integer> RETRYABLE_CODES;
    public static final Set<String> BYPASS_ACTIONS;
    public static final Set<String> SEARCH_KEYS;
    public static final ApiClient INSTANCE = new ApiClient();
    /**
     * Both cached objects are volatile, so the unlocked first check in getService and getRetrofit
     * sees a fully built instance that another thread published.
     */
    public static volatile Retrofit retrofit;
    public static volatile MinistraApiService apiService;
    /**
     * May stay null, and then PortalHeaderInterceptor sends no Authorization header.
     */
    public static SessionStore tokenProvider;
    /**
     * Set by init. Until it holds activation data, getMac and getRetrofit throw.
     */
    public static ActivationManager portalConfig;
    public static final ByteString JS_FALSE_PATTERN;
    public static final ByteString JS_FALSE_SPACED_PATTERN;

    static {
        RETRYABLE_CODES = SetFactory.setOf(new Integer[]{500, 502, 503, 504});
        ByteString empty = ByteString.EMPTY;
        JS_FALSE_PATTERN = ByteString.Companion.encodeUtf8("\"js\":false");
        JS_FALSE_SPACED_PATTERN = ByteString.Companion.encodeUtf8("\"js\": false");
        BYPASS_ACTIONS = SetFactory.setOf(new String[]{"handshake", "do_auth", "create_link", "get_events", "get_genres_by_category_alias"});
        SEARCH_KEYS = SetFactory.setOf(new String[]{"vod_id", "movie_id", "album_id", "search"});
    }

    /**
     * Returns the stored MAC, or throws IllegalStateException when init has not run or no MAC is
     * stored yet. Building the client and every request's headers depend on it.
     */
    public static String getMac() {
        ActivationManager config = portalConfig;
        if (config != null) {
            String mac = config.getMacAddress();
            if (mac != null) {
                return mac;
            }
        }
        throw new IllegalStateException("App not activated - MAC address not available");
    }

    public static void init(Context context, SessionStore tokenProvider) {
        ApiClient.tokenProvider = tokenProvider;
        // init creates a new ActivationManager on each call and replaces the earlier one. A
        // Retrofit that is already cached keeps its old portal URL until reset runs.
        String it = (ApiClient.portalConfig = new ActivationManager(context)).getMacAddress();
        if (it != null) {
            AppLog.LogSink log = AppLog.INSTANCE;
            // Only the first 11 characters of the MAC reach the log.
            log.info(Strings.concat("ApiClient initialized with MAC: ", StringPrefixes.take(11, it), "..."));
        } else {
            AppLog.INSTANCE.info("ApiClient initialized - awaiting activation");
        }
    }

    public static MinistraApiService getService() {
        MinistraApiService service = apiService;
        if (service == null) {
            // The second read inside the lock stops two threads that both saw null from each
            // creating a service.
            synchronized (INSTANCE) {
                service = apiService;
                if (service == null) {
                    // If getRetrofit throws for missing activation data, apiService stays null and
                    // the next call tries again.
                    service = INSTANCE.getRetrofit().create(MinistraApiService.class);
                    apiService = service;
                }
            }
        }
        return service;
    }

    public final Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (this) {
                if (retrofit == null) {
                    // getMac runs first, so an app that is not activated fails before any client
                    // is built.
                    String mac = ApiClient.getMac();
                    // The normalized URL sits in a mutable holder that is shared with
                    // PortalHeaderInterceptor, which reads it on every request to build the
                    // Referer.
                    Ref.ObjectRef<String> portalRef = new Ref.ObjectRef<>();
                    ActivationManager config = portalConfig;
                    String it;
                    if (config == null || (it = config.getPortalUrl()) == null) {
                        throw new IllegalStateException("App not activated - portal URL not available");
                    }
                    portalRef.element = it;
                    // Trailing slashes are stripped first, so a URL ending in '/' doesn't end up
                    // with a double slash before '/stalker_portal/server' is appended. A URL that
                    // already contains that segment only loses its trailing slashes.
                    it = StringKt.trimEnd(it, '/');
                    portalRef.element = it;
                    if (!StringKt.contains(it, "/stalker_portal/server", false)) {
                        portalRef.element = portalRef.element + "/stalker_portal/server";
                    }

                    AppLog.LogSink log = AppLog.INSTANCE;
                    log.info("Creating Retrofit instance with:");
                    log.info("  MAC: " + StringPrefixes.take(11, mac) + "...");
                    log.info("  Portal (normalized): " + StringPrefixes.take(50, (String) portalRef.element) + "...");
                    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
                    // Level NONE keeps the logging interceptor in the chain but has it write
                    // nothing.
                    loggingInterceptor.level(HttpLoggingInterceptor.Level.NONE);
                    PortalHeaderInterceptor portalInterceptor = new PortalHeaderInterceptor(portalRef);
                    InMemoryCookieJar cookieJar = new InMemoryCookieJar();
                    Dispatcher dispatcher = new Dispatcher();
                    // Up to 64 requests may be in flight in total and 15 per host before the
                    // dispatcher queues more.
                    dispatcher.setMaxRequests(64);
                    dispatcher.setMaxRequestsPerHost(15);

                    // At most 10 idle connections are kept, and each is dropped after 5 minutes
                    // unused.
                    ConnectionPool connectionPool = new ConnectionPool(10, 5L, TimeUnit.MINUTES);
                    RetryInterceptor retryInterceptor = new RetryInterceptor();
                    RecoveryInterceptor recoveryInterceptor = new RecoveryInterceptor();
                    RecoveryInterceptor2 recoveryInterceptor2 = new RecoveryInterceptor2();

                    // Interceptors run in the order they are added, so RetryInterceptor wraps the
                    // rest. Each retry goes back through the header, recovery and logging steps,
                    // and the recovery interceptors see the response of every attempt.
                    OkHttpClient client = (new OkHttpClient.Builder()).dispatcher(dispatcher)
                            .connectionPool(connectionPool)
                            .cookieJar(cookieJar)
                            .addInterceptor(retryInterceptor)
                            .addInterceptor(portalInterceptor)
                            .addInterceptor(recoveryInterceptor)
                            .addInterceptor(recoveryInterceptor2)
                            .addInterceptor(loggingInterceptor)
                            .connectTimeout(30L, TimeUnit.SECONDS)
                            .readTimeout(30L, TimeUnit.SECONDS)
                            .writeTimeout(30L, TimeUnit.SECONDS)
                            .build();

                    // The trailing slash is needed because Retrofit rejects a base URL that
                    // doesn't end in '/'.
                    retrofit = (new Retrofit.Builder())
                            .baseUrl(portalRef.element + "/")
                            .client(client)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                }

                Unit unit = Unit.INSTANCE;
            }
        }

        Retrofit result = retrofit;
        return result;
    }

    /**
     * reset takes the same lock as getRetrofit and getService. The next getService therefore
     * builds a fresh client, with a new cookie jar and the current activation settings.
     */
    public final void reset() {
        synchronized (this) {
            ApiClient.retrofit = null;
            ApiClient.apiService = null;
            Unit unit = Unit.INSTANCE;
        }
    }

    /**
     * Formats one number as two lowercase hex digits of its low byte, which is used to print the
     * MD5 digest. For example, 10 gives "0a" and -1 gives "ff".
     */
    public static final class HexByteFormatter extends Lambda implements Function1 {
        public static final HexByteFormatter HEX_FORMATTER = new HexByteFormatter(1);

        public HexByteFormatter(int arity) {
            super(arity);
        }

        public final Object invoke(Object it) {
            Object[] args = new Object[]{((Number) it).byteValue()};
            String formatted = String.format("%02x", Arrays.copyOf(args, args.length));
            return formatted;
        }
    }

    /**
     * Keeps the most recent cookie list for each host. Each save replaces that host's whole list
     * rather than merging into it. A new jar is built with each client, so cookies don't survive
     * reset.
     */
    public static final class InMemoryCookieJar implements CookieJar {
        public final ConcurrentHashMap<String, List<Cookie>> cookies = new ConcurrentHashMap<String, List<Cookie>>();

        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookieList = cookies.get(url.host());
            // A host that was never seen gets an empty list instead of null.
            return cookieList == null ? EmptyLists.EMPTY : cookieList;
        }

        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            ConcurrentHashMap<String, List<Cookie>> store = this.cookies;
            String host = url.host();

            store.put(host, cookies);
        }
    }
}

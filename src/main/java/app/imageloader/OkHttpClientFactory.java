/*
 * Zero-argument function whose invoke returns a new OkHttpClient on each call. INSTANCE is the
 * factory that ImageLoaderFactory passes on.
 */
package app.imageloader;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final OkHttpClientFactory INSTANCE = new OkHttpClientFactory(0);

    public OkHttpClientFactory(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke() {
        return new OkHttpClient();
    }
}

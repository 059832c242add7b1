/*
 * Builds a RealImageLoader from fresh Options. The memory cache, disk cache and OkHttp client
 * factories are handed over through SeasonParser.lazy instead of being called here, and the loader
 * starts with an empty ComponentRegistry.
 */
package app.imageloader;

import android.content.Context;

import d.SeasonParser;

public final class ImageLoaderFactory {
    public static final RealImageLoader createImageLoader(Context context) {
        ImageLoader.Options options = new ImageLoader.Options(context);
        return new RealImageLoader(options.context, options.defaults, SeasonParser.lazy(new MemoryCacheFactory(options)), SeasonParser.lazy(new DiskCacheFactory(options)), SeasonParser.lazy(OkHttpClientFactory.INSTANCE), new ComponentRegistry(), options.eventListener);
    }
}

/*
 * Hands out one process-wide ImageLoader, using double-checked locking on the volatile imageLoader
 * field with INSTANCE as the lock. The first successful caller decides the source. If the
 * application context is a FallbackHelper, its provideImageLoader result is used; otherwise
 * ImageLoaderFactory builds a default loader.
 */
package app.imageloader;

import android.content.Context;

public final class SingletonImageLoader {
    public static final SingletonImageLoader INSTANCE = new SingletonImageLoader();
    /**
     * volatile, so a loader stored by one thread is seen fully built by threads that read it
     * without taking the lock.
     */
    public static volatile ImageLoader imageLoader;

    public static final ImageLoader getImageLoader(Context context) {
        ImageLoader imageLoader2 = imageLoader;
        if (imageLoader2 == null) {
            synchronized (INSTANCE) {
                // Read again under the lock, so a thread that waited on the lock returns the
                // loader another thread just stored instead of building a second one.
                imageLoader2 = imageLoader;
                if (imageLoader2 == null) {
                    FallbackHelper fallbackHelper = null;
                    Context applicationContext = context.getApplicationContext();
                    if (applicationContext instanceof FallbackHelper) {
                        fallbackHelper = (FallbackHelper) applicationContext;
                    }
                    // The application may supply its own loader; otherwise a default one is built
                    if (fallbackHelper != null) {
                        imageLoader2 = fallbackHelper.provideImageLoader();
                    } else {
                        // The caller's context is passed as is; ImageLoader.Options switches it to
                        // the application context.
                        imageLoader2 = ImageLoaderFactory.createImageLoader(context);
                    }
                    imageLoader = imageLoader2;
                }
            }
        }
        return imageLoader2;
    }
}

/*
 * Declares what an image loader offers: enqueue a request for a Disposable, execute it as a
 * suspending call through a Continuation, and read its component registry and memory cache.
 * Options gathers the context and default objects a loader is built from.
 */
package app.imageloader;

import android.content.Context;

public interface ImageLoader {
    coil.request.Disposable enqueue(coil.request.ImageRequest request);

    Object execute(coil.request.ImageRequest request, kotlin.coroutines.Continuation<? super coil.request.ImageResult> continuation);

    ComponentRegistry getComponents();

    coil.memory.MemoryCache getMemoryCache();

    final class Options {
        public final Context context;
        public final coil.request.DefaultRequestOptions defaults;
        public final coil.util.ImageLoaderOptions eventListener;

        public Options(Context context) {
            // Only the application context is kept, so a long-lived loader built from an activity
            // does not hold that activity.
            this.context = context.getApplicationContext();
            this.defaults = new coil.request.DefaultRequestOptions();
            this.eventListener = new coil.util.ImageLoaderOptions();
        }
    }
}

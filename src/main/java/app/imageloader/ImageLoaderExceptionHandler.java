/*
 * Coroutine exception handler, registered under CoroutineExceptionHandler.Key, that holds a
 * RealImageLoader. handleException only calls getClass on that loader, so nothing here logs or
 * rethrows the exception it receives.
 */
package app.imageloader;

import coil.RealImageLoader;

public final class ImageLoaderExceptionHandler extends kotlin.coroutines.AbstractCoroutineContextElement implements kotlinx.coroutines.CoroutineExceptionHandler {
    public final RealImageLoader imageLoader;

    public ImageLoaderExceptionHandler(RealImageLoader realImageLoader) {
        super(kotlinx.coroutines.CoroutineExceptionHandler.Key);
        this.imageLoader = realImageLoader;
    }

    @Override
    public final void handleException(kotlin.coroutines.CoroutineContext context, Throwable th) {
        this.imageLoader.getClass();
    }
}

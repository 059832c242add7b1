package app.imageloader;

import app.coroutine.y_2;

public final class ImageLoaderExceptionHandler extends kotlin.coroutines.AbstractCoroutineContextElement implements y_2 {
    public final RealImageLoader imageLoader;

    public ImageLoaderExceptionHandler(RealImageLoader realImageLoader) {
        super(y_2.a_2.d);
        this.imageLoader = realImageLoader;
    }

    @Override
    public final void X(kotlin.coroutines.CoroutineContext context, Throwable th) {
        this.imageLoader.getClass();
    }
}

package app.imageloader;

import app.coroutine.y_2;

public final class ImageLoaderExceptionHandler extends d4.a_2 implements y_2 {
    public final RealImageLoader imageLoader;

    public ImageLoaderExceptionHandler(RealImageLoader realImageLoader) {
        super(y_2.a_2.d);
        this.imageLoader = realImageLoader;
    }

    @Override
    public final void X(d4.f_2 context, Throwable th) {
        this.imageLoader.getClass();
    }
}

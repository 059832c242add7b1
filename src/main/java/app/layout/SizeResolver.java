package app.layout;

import app.imageloader.RealImageLoaderExecuteMain;

public interface SizeResolver {
    /**
     * Returns an Object. The implementations here return a Size.
     */
    Object resolve(RealImageLoaderExecuteMain execute);
}

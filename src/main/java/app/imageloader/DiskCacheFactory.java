/*
 * Supplies the one disk cache shared by the process. invoke builds it on the first call, under a
 * lock on d2.j_2.a, and stores it in d2.j_2.b. Later calls return that stored instance.
 */
package app.imageloader;

import android.content.Context;

import g5.b0_2;

import java.io.File;

public final class DiskCacheFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final ImageLoader.Options options;

    public DiskCacheFactory(ImageLoader.Options options2) {
        super(0);
        this.options = options2;
    }

    @Override
    public final Object invoke() {
        d2.j_2 cacheHolder = d2.j_2.a;
        Context context = this.options.context;
        q1.f_2 diskCache;
        // The disk cache is shared and created only once
        synchronized (cacheHolder) {
            // The check runs inside the lock, so callers racing on the first use cannot build two
            // caches: the first one builds it and the rest read its result.
            diskCache = d2.j_2.b;
            if (diskCache == null) {
                q1.a_2.a_3 builder = new q1.a_2.a_3();
                // The cache folder is image_cache, resolved against the directory that d2.e_2.d
                // returns for the context.
                File directory = kotlin.io.FilesKt.resolve(d2.e_2.d(context), "image_cache");
                String ignored = b0_2.e;
                builder.a = b0_2.a_2.b(directory);
                diskCache = builder.a();
                d2.j_2.b = diskCache;
            }
        }
        return diskCache;
    }
}

/*
 * Builds a w1.e_2 from a weak cache and a strong cache, both chosen from settings on a w1.c_2.a_2
 * builder. The weak cache is w1.g_2 when builder flag c is set, and w1.b_2 otherwise. The strong
 * cache is a w1.f_2 sized as fraction builder.a of the device memory class. It falls back to
 * w1.a_2 when flag b is unset or the size comes to zero or less.
 */
package app.imageloader;

import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

public final class MemoryCacheFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final ImageLoader.Options options;

    public MemoryCacheFactory(ImageLoader.Options options2) {
        super(0);
        this.options = options2;
    }

    @Override
    public final Object invoke() {
        Context context = this.options.context;
        w1.c_2.a_2 builder = new w1.c_2.a_2(context);
        w1.i_2 weakMemoryCache = builder.c ? new w1.g_2() : new w1.b_2();
        w1.h_2 strongMemoryCache;
        if (builder.b) {
            double percent = builder.a;
            int memoryClassBytes;
            // A fraction of zero or below skips the ActivityManager lookup and gives size 0.
            if (percent > 0.0d) {
                Bitmap.Config[] configArr = d2.e_2.a;
                // 256 MB is the fallback memory class, used when the lookup below throws.
                int memoryClass = 256;
                try {
                    Object service = ContextCompat.getSystemService(context, ActivityManager.class);
                    // If no ActivityManager is returned, checkNotNull throws, the empty catch
                    // swallows it, and the 256 fallback stays.
                    Intrinsics.checkNotNull(service);
                    ActivityManager activityManager = (ActivityManager) service;
                    // Apps with a large heap use the large memory class
                    memoryClass = (context.getApplicationInfo().flags & 1048576) != 0 ? activityManager.getLargeMemoryClass() : activityManager.getMemoryClass();
                } catch (Exception unused) {
                }
                double d = 1024;
                // Converts megabytes to bytes and scales by the fraction. For example, a fraction
                // of 0.25 with memory class 256 gives 0.25*256*1024*1024 = 67,108,864. The int
                // cast truncates, and a value above int range saturates at Integer.MAX_VALUE.
                memoryClassBytes = (int) (percent * memoryClass * d * d);
            } else {
                memoryClassBytes = 0;
            }
            if (memoryClassBytes > 0) {
                strongMemoryCache = new w1.f_2(memoryClassBytes, weakMemoryCache);
            } else {
                // A size that truncates to 0, such as a very small fraction, uses w1.a_2 instead
                // of a sized cache.
                strongMemoryCache = new w1.a_2(weakMemoryCache);
            }
        } else {
            strongMemoryCache = new w1.a_2(weakMemoryCache);
        }
        return new w1.e_2(strongMemoryCache, weakMemoryCache);
    }
}

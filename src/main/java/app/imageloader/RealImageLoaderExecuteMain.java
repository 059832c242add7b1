/*
 * Continuation state for RealImageLoader.executeMain. The L$ fields keep locals across suspension
 * points, and label records where execution resumes. invokeSuspend stores the incoming result,
 * sets the sign bit of label, and calls executeMain again with this continuation, passing null and
 * 0 for the other arguments.
 */
package app.imageloader;

import android.graphics.Bitmap;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "coil.RealImageLoader", f = "RealImageLoader.kt", l = {166, 178, 182}, m = "executeMain")
public final class RealImageLoaderExecuteMain extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public RealImageLoader L$0;
    public y1.o_2 L$1;
    public y1.h_2 L$2;
    public NoOpImageRequestListener L$3;
    public Bitmap L$4;
    public Object result;
    public int label;
    public final RealImageLoader this$0;

    public RealImageLoaderExecuteMain(RealImageLoader realImageLoader, kotlin.coroutines.Continuation<? super RealImageLoaderExecuteMain> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.this$0 = realImageLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit of label marks this object as a resumed continuation rather than a
        // new call.
        this.label |= Integer.MIN_VALUE;
        return RealImageLoader.executeMain(this.this$0, null, 0, this);
    }
}

package app.imageloader;

import android.content.Context;

public interface ImageLoader {
    y1.e_2 enqueue(y1.h_2 request);

    Object execute(y1.h_2 request, kotlin.coroutines.Continuation<? super y1.i_2> continuation);

    ComponentRegistry getComponents();

    w1.c_2 getMemoryCache();

    final class Options {
        public final Context context;
        public final y1.c_2 defaults;
        public final d2.h_2 eventListener;

        /**
         * Keeps only the application context, so Options never holds an activity. A new event
         * listener is created for each Options.
         */
        public Options(Context context) {
            this.context = context.getApplicationContext();
            this.defaults = d2.d_2.a;
            this.eventListener = new d2.h_2();
        }
    }
}

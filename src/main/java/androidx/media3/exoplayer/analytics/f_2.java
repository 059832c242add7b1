package androidx.media3.exoplayer.analytics;

import android.view.KeyEvent;

import androidx.leanback.widget.BaseGridView;

/**
 * R8-merged app lambda (not a media3 class): 6 = the key intercept of the cinematic home rows
 * grid. Its body is not recoverable from the callers, so keys are not intercepted.
 */
public final class f_2 implements BaseGridView.OnKeyInterceptListener {
    public final Object a;
    public final int kind;
    public final Object b;

    public f_2(Object a, int kind, Object b) {
        this.a = a;
        this.kind = kind;
        this.b = b;
    }

    @Override
    public final boolean onInterceptKeyEvent(KeyEvent event) {
        return false;
    }
}

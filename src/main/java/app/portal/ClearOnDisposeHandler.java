package app.portal;

import app.coroutine.h1_2;
import app.coroutine.y1_2;

/**
 * Completion handler that clears a shared job holder.
 */
public final class ClearOnDisposeHandler extends m4.l_2 implements l4.l_2 {

    public final m4.s_2<h1_2> holder;
    public final h1_2 expected;

    public ClearOnDisposeHandler(m4.s_2 holder, y1_2 job) {
        super(1);
        this.holder = holder;
        this.expected = job;
    }

    // Clears the holder only if it still refers to this job.
    @Override
    public final Object invoke(Object obj) {
        // The throwable is ignored. Clearing happens the same way on success, failure or
        // cancellation.
        Throwable it = (Throwable) obj;
        m4.s_2 holder = this.holder;
        // Identity check. If a newer job has replaced the holder meanwhile, that newer job is left
        // untouched.
        if (holder.d == this.expected) {
            holder.d = null;
        }
        return z3.l_2.a;
    }
}

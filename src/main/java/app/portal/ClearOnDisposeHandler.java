package app.portal;

import kotlinx.coroutines.Job;

/**
 * Completion handler that clears a shared job holder.
 */
public final class ClearOnDisposeHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final m4.s_2<Job> holder;
    public final Job expected;

    public ClearOnDisposeHandler(m4.s_2 holder, Job job) {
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
        return kotlin.Unit.INSTANCE;
    }
}

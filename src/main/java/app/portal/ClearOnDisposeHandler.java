/*
 * Completion callback that empties a shared job holder once the job it was built with finishes, so
 * the holder stops pointing at a finished job.
 */
package app.portal;

import kotlinx.coroutines.Job;

public final class ClearOnDisposeHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final kotlin.jvm.internal.Ref.ObjectRef<Job> holder;
    public final Job expected;

    public ClearOnDisposeHandler(kotlin.jvm.internal.Ref.ObjectRef holder, Job job) {
        super(1);
        this.holder = holder;
        this.expected = job;
    }

    // Clears the holder only if it still refers to this job.
    @Override
    public final Object invoke(Object obj) {
        Throwable it = (Throwable) obj;
        kotlin.jvm.internal.Ref.ObjectRef holder = this.holder;
        // Reference identity check: if a newer job was stored in the holder meanwhile, that newer
        // entry is kept.
        if (holder.element == this.expected) {
            holder.element = null;
        }
        return kotlin.Unit.INSTANCE;
    }
}

/*
 * Wraps a Callable in an InterruptibleTask kept in the volatile task field. run executes that task
 * once. d interrupts the Thread, if any, that the task's get returns, but only when the inherited
 * d value is an i2.a_2.b_2 with a set. Both methods then null the field, so later calls find
 * nothing to do and k falls back to the superclass text.
 */
package app.async;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.locks.LockSupport;

import javax.annotation.CheckForNull;

public final class CallableFuture<V> extends i2.f_2.a_2<V> implements RunnableFuture<V> {
    @CheckForNull
    public volatile InterruptibleTask task;

    public CallableFuture(Callable<V> callable) {
        this.task = new InterruptibleTask(callable);
    }

    public final class InterruptibleTask extends i2.k_2<V> {
        public final Callable<V> callable;

        public InterruptibleTask(Callable<V> runnable) {
            this.callable = (Callable<V>) Objects.requireNonNull(runnable);
        }
    }

    @Override
    public final void d() {
        Object localValue = this.d;
        if ((localValue instanceof i2.a_2.b_2) && ((i2.a_2.b_2) localValue).a) {
            InterruptibleTask localTask = task;
            if (localTask != null) {
                i2.k_2.b_2 currentThread = i2.k_2.e;
                i2.k_2.b_2 done = i2.k_2.d;
                Runnable runner = (Runnable) localTask.get();
                if (runner instanceof Thread) {
                    i2.k_2.a_2 interrupter = new i2.k_2.a_2(localTask);
                    i2.k_2.a_2.a(interrupter, Thread.currentThread());
                    // The thread is interrupted only if the task still holds that same runner; if
                    // the compare fails, nothing is interrupted.
                    if (localTask.compareAndSet(runner, interrupter)) {
                        try {
                            ((Thread) runner).interrupt();
                        } finally {
                            // The runner is unparked only when the value swapped out for done is
                            // the one read from i2.k_2.e.
                            if ((Runnable) localTask.getAndSet(done) == currentThread) {
                                LockSupport.unpark((Thread) runner);
                            }
                        }
                    }
                }
            }
        }
        this.task = null;
    }

    @Override
    @CheckForNull
    public final String k() {
        InterruptibleTask localTask = task;
        if (localTask != null) {
            return "task=[" + localTask + "]";
        }
        return super.k();
    }

    @Override
    public final void run() {
        InterruptibleTask localTask = task;
        if (localTask != null) {
            localTask.run();
        }
        this.task = null;
    }
}

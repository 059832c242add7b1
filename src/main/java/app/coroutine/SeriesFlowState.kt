/*
 * Resumes a dispatched continuation with a stored state once the scheduler runs this task. The
 * subclass supplies the continuation through delegate and the state through takeState. run
 * installs the continuation's thread context and resumes it in one of three ways: with
 * cancellation when the context Job is no longer active, with the state's exception, or with the
 * success value. It then restores the thread context. Any throwable from that work, or from
 * taskContext.afterTask, is reported as an internal error through handleCoroutineException.
 */
package app.coroutine

import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.CoroutinesInternalError
import kotlinx.coroutines.Job
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.scheduling.Task
import kotlinx.coroutines.updateUndispatchedCompletion

internal abstract class SeriesFlowState<in T>(
    @JvmField public var resumeMode: Int
) : Task() {
    /**
     * run casts the result to DispatchedContinuation, so any other continuation type ends in a
     * ClassCastException that is reported as fatal.
     */
    public abstract fun delegate(): Continuation<T>

    public open fun cancelCompletedResult(takenState: Any?, cause: CancellationException?) {}

    public abstract fun takeState(): Any?

    public open fun getExceptionalResult(state: Any?): Throwable? = (state as? CompletedExceptionally)?.cause

    @Suppress("UNCHECKED_CAST")
    public open fun <T> getSuccessfulResult(state: Any?): T = state as T

    public fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception === null && finallyException === null) return
        if (exception !== null && finallyException !== null) {
            exception.addSuppressed(finallyException)
        }
        // The early return rules out both being null, so reason!! cannot fail; when both exist,
        // finallyException travels as a suppressed exception of exception.
        val reason = exception ?: finallyException
        val finalException = CoroutinesInternalError("Fatal exception in coroutines machinery for $this. " +
            "Please read KDoc to 'handleFatalException' method and report this incident to maintainers",
            reason!!
        )
        handleCoroutineException(this.delegate().context, finalException)
    }

    public override final fun run() {
        val taskContext = this.taskContext
        var fatalException: Throwable? = null
        try {
            val continuation = this.delegate() as DispatchedContinuation<T>
            val completedContinuation = continuation.continuation
            val context = completedContinuation.context
            val oldValue = updateThreadContext(context, continuation.countOrElement)
            // An undispatched completion is looked up only when the context actually carried
            // thread elements to swap in.
            val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) {
                completedContinuation.updateUndispatchedCompletion(context, oldValue)
            } else null
            try {
                val state = takeState()
                // The Job is consulted only for a non-exceptional state in cancellable mode, so an
                // exceptional state is delivered as-is even if the job was cancelled.
                val job = if (getExceptionalResult(state) == null && SessionKeys.isCancellableMode(resumeMode)) {
                    context[Job.Key]
                } else null
                if (job !== null && !job.isActive) {
                    val cause = job.getCancellationException()
                    // The subclass gets the taken state first so it can dispose of it before the
                    // continuation fails with the job's cancellation cause.
                    cancelCompletedResult(state, cause)
                    completedContinuation.resumeWith(Result.failure(cause))
                } else {
                    val exception = getExceptionalResult(state)
                    if (exception !== null) {
                        completedContinuation.resumeWith(Result.failure(exception))
                    } else {
                        completedContinuation.resumeWith(Result.success(getSuccessfulResult(state)))
                    }
                }
            } finally {
                // The context is restored unless an undispatched completion reports that it will
                // handle clearing itself.
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                    restoreThreadContext(context, oldValue)
                }
            }
        } catch (e: Throwable) {
            fatalException = e
        }
        // afterTask runs even after a fatal exception; its own failure is captured rather than
        // thrown, so both can be reported together.
        val afterException = runCatching { taskContext.afterTask() }.exceptionOrNull()
        handleFatalException(fatalException, afterException)
    }
}

package app.flow

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

/**
 * Stores the first emitted value that matches [predicate] in [holder], then aborts
 * the collection.
 */
internal class FirstMatchCollector<T>(
    private val predicate: suspend (T) -> Boolean,
    private val holder: Ref.ObjectRef<T?>,
) : FlowCollector<T> {
    /**
     * Throwing with this collector as owner lets the enclosing collection recognise its own abort
     * and stop without an error.
     */
    override suspend fun emit(value: T) {
        if (predicate(value)) {
            holder.element = value
            throw AbortFlowException(this)
        }
    }
}

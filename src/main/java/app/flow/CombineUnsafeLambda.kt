package app.flow

import kotlinx.coroutines.flow.FlowCollector

/**
 * Transform step of a three-flow combine: applies [combiner] to the latest values
 * and emits the result.
 */
internal class CombineUnsafeLambda<T, R>(
    private val combiner: suspend (T, T, T) -> R,
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun invoke(collector: FlowCollector<R>, values0: Array<out T>) {
        // values0 must hold at least three elements; the casts are unchecked, so no type check
        // happens here.
        val first = values0[0] as T
        val second = values0[1] as T
        val third = values0[2] as T
        collector.emit(combiner(first, second, third))
    }
}

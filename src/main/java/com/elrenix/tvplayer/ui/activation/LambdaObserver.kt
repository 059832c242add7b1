package com.elrenix.tvplayer.ui.activation

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * [Observer] that forwards every change to [function]; it equals any observer adapter
 * wrapping the same function.
 */
class LambdaObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function
    override fun onChanged(value: Any?) = function.invoke(value)
    /**
     * Equality follows the wrapped function, so removeObserver with another adapter of the same
     * function finds this observer. hashCode is consistent with this.
     */
    override fun equals(other: Any?) = other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate
    override fun hashCode() = function.hashCode()
}

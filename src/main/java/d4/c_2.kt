/*
 * Implements CoroutineContext as an immutable chain. Each c_2 holds one element plus a left
 * context, which is either another c_2 or a single element, so the newest element sits at the
 * head. Lookup, removal and folding all walk left from the head, and fold reaches the leftmost
 * element first, so elements come out in the order they were added. plus folds the added context's
 * elements onto this one, removing any element with the same key before placing the new one at the
 * head.
 */
package d4

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key
import kotlin.coroutines.EmptyCoroutineContext

class c_2(
    val element: Element,
    val left: CoroutineContext,
) : CoroutineContext, Serializable {

    override fun <E : Element> get(key: Key<E>): E? {
        // The first match from the head wins; once the chain ends, the remaining left context
        // answers the lookup.
        var cur = this
        while (true) {
            val e = cur.element[key]
            if (e != null) return e
            val next = cur.left
            if (next is c_2) cur = next else return next[key]
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is c_2) return false
        // Both contexts must hold the same number of elements
        var otherSize = 2
        var otherCur: c_2? = other.left as? c_2
        while (otherCur != null) {
            otherSize++
            otherCur = otherCur.left as? c_2
        }
        var thisSize = 2
        var thisCur: c_2? = left as? c_2
        while (thisCur != null) {
            thisSize++
            thisCur = thisCur.left as? c_2
        }
        if (otherSize != thisSize) return false
        // Every element of this context must be found in the other one
        var cur = this
        while (true) {
            // With equal counts, finding every element of this chain in the other proves equality
            // regardless of order.
            if (other[cur.element.key] != cur.element) return false
            val next = cur.left
            if (next is c_2) {
                cur = next
            } else {
                val last = next as Element
                return other[last.key] == last
            }
        }
    }

    /**
     * For c_2(A, c_2(B, C)) this sums the hashes of A, B and C, so order does not matter, which
     * agrees with equals.
     */
    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun minusKey(key: Key<*>): CoroutineContext {
        // Only the head is matched here. Otherwise removal recurses left, returns this when
        // nothing changed, and collapses to the bare element when left becomes empty; for example,
        // c_2(A, B) minus B's key gives A.
        if (element[key] != null) return left
        val removed = left.minusKey(key)
        return when {
            removed === left -> this
            removed === EmptyCoroutineContext -> element
            else -> c_2(element, removed)
        }
    }

    override fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyCoroutineContext) this else context.fold(this) { acc: CoroutineContext, e: Element ->
            // Add the element last, replacing any element with the same key
            val rest = acc.minusKey(e.key)
            // For example, c_2(B, A) plus A2, which has A's key, gives rest = B and the result
            // c_2(A2, B).
            if (rest === EmptyCoroutineContext) e else c_2(e, rest)
        }

    override fun toString(): String =
        "[" + fold("") { acc, element -> if (acc.isEmpty()) element.toString() else "$acc, $element" } + "]"
}

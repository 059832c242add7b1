package app.collections

import java.util.Arrays

val EMPTY: Array<Any?> = arrayOfNulls<Any>(0)

/**
 * An empty collection gets the shared EMPTY array. The reported size is only a first guess: the
 * result is grown or trimmed to the number of elements actually yielded.
 */
fun collectionToArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) {
        return EMPTY
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        return EMPTY
    }
    var array: Array<Any?> = arrayOfNulls<Any>(size)
    var i = 0
    while (true) {
        val next = i + 1
        array[i] = iterator.next()
        if (next >= array.size) {
            if (!iterator.hasNext()) {
                return array
            }
            // Grow by about half when the collection yields more than its size said, capped near the VM's array limit
            var newSize = (next * 3 + 1) ushr 1
            // E.g. next = 10 gives 31 ushr 1 = 15. If the multiply wraps to no more than next, the
            // cap is used, and at the cap this throws.
            if (newSize <= next) {
                newSize = 2147483645
                if (next >= 2147483645) {
                    throw OutOfMemoryError()
                }
            }
            array = Arrays.copyOf(array, newSize)
        } else if (!iterator.hasNext()) {
            // Fewer elements than size reported: trim to the count seen.
            return Arrays.copyOf(array, next)
        }
        i = next
    }
}

/**
 * Fills out when size fits, else a new array of out's component type. An empty collection, or one
 * that stops short in out, gets null after its last element.
 */
fun collectionToArray(collection: Collection<*>, out: Array<Any?>): Array<Any?> {
    val size = collection.size
    if (size == 0) {
        if (out.size > 0) {
            out[0] = null
        }
        return out
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (out.size > 0) {
            out[0] = null
        }
        return out
    }
    @Suppress("UNCHECKED_CAST")
    var array: Array<Any?> = if (size <= out.size) out else
        java.lang.reflect.Array.newInstance(out.javaClass.componentType, size) as Array<Any?>
    var i = 0
    while (true) {
        val next = i + 1
        array[i] = iterator.next()
        if (next >= array.size) {
            if (!iterator.hasNext()) {
                return array
            }
            // Grow by about half when the collection yields more than its size said, capped near the VM's array limit
            var newSize = (next * 3 + 1) ushr 1
            if (newSize <= next) {
                newSize = 2147483645
                if (next >= 2147483645) {
                    throw OutOfMemoryError()
                }
            }
            array = Arrays.copyOf(array, newSize)
        } else if (!iterator.hasNext()) {
            if (array === out) {
                // The caller's array had room to spare: mark the end with null
                out[next] = null
                return out
            }
            return Arrays.copyOf(array, next)
        }
        i = next
    }
}

/*
 * Lazily splits the input into ranges that lie between matches, like a split, where nextMatch
 * returns the (index, length) of the next match at or after a position, or null. The iterator
 * computes one item ahead using a three-state flag, and both hasNext and next run calcNext when a
 * value is needed. The matched text is never part of a range, and the text after the last match is
 * emitted as the final range.
 */
package app.text

internal class MatchRangeSequence(
    private val input: CharSequence,
    private val startIndex: Int,
    private val limit: Int,
    private val nextMatch: (CharSequence, Int) -> Pair<Int, Int>?
) : Sequence<IntRange> {
    override fun iterator(): Iterator<IntRange> = object : Iterator<IntRange> {
        private var nextState = -1 // -1 means "calculate", 0 means "done", 1 means "ready"
        private var nextItem: IntRange? = null
        private var currentStartIndex = startIndex.coerceIn(0, input.length)
        private var nextSearchIndex = currentStartIndex
        private var counter = 0

        private fun calcNext() {
            if (nextSearchIndex < 0) {
                done()
                return
            }

            // With limit 2, the first call counts 1 and searches, the second counts 2 and takes
            // the rest, so there are at most two ranges. A limit of 0 or less means no cap.
            if (limit > 0 && ++counter >= limit || nextSearchIndex > input.length) {
                takeRest()
                return
            }

            val match = nextMatch(input, nextSearchIndex)
            if (match == null) {
                takeRest()
            } else {
                val (index, length) = match
                // For "a,b" with a match at 1 of length 1, this gives 0..0, and the next range
                // starts at 2.
                nextItem = currentStartIndex until index
                currentStartIndex = index + length
                // Step past an empty match so the search does not stall
                nextSearchIndex = currentStartIndex + (if (length == 0) 1 else 0)
                nextState = 1
            }
        }

        // Emits the remainder of the input as the final range
        private fun takeRest() {
            // If the start equals the input length (for example 3..2), the range is empty, so a
            // trailing match produces an empty last range.
            nextItem = currentStartIndex..input.lastIndex
            // The negative index makes the next calcNext end the iteration.
            nextSearchIndex = -1
            nextState = 1
        }

        private fun done() {
            nextState = 0
            nextItem = null
        }

        override fun hasNext(): Boolean {
            if (nextState == -1) calcNext()
            return nextState == 1
        }

        override fun next(): IntRange {
            if (nextState == -1) calcNext()
            if (nextState == 0) throw NoSuchElementException()
            val result = nextItem
            nextItem = null
            nextState = -1
            // State 1 is only set after nextItem has been assigned, so the value is non-null here.
            return result!!
        }
    }
}

package com.elrenix.tvplayer.data.models

/**
 * Actor Filter - holds the actor name used for filtering content
 */
data class ActorFilter(
    val actorName: String,
    val isActive: Boolean = true
) {
    companion object {
        /**
         * Inactive sentinel; the constructor otherwise defaults isActive to true.
         */
        val NONE = ActorFilter("", false)
    }
}

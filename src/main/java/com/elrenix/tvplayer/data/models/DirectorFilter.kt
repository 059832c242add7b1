package com.elrenix.tvplayer.data.models

/**
 * Director Filter - holds the director name used for filtering content
 */
data class DirectorFilter(
    val directorName: String,
    val isActive: Boolean = true
) {
    companion object {
        /**
         * Inactive sentinel; the constructor otherwise defaults isActive to true.
         */
        val NONE = DirectorFilter("", false)
    }
}

/*
 * Immutable set of picker filters where "*" means no restriction. Its methods count and summarise
 * only the string fields that differ from that wildcard and the flags that are true.
 */
package com.elrenix.tvplayer.data.models

data class PickingFilter(
    val abc: String = "*",
    val year: String = "*",
    val genreId: String = "*",
    val genreName: String = "All",
    val hdOnly: Boolean = false,
    val notEnded: Boolean = false
) {
    fun hasActiveFilters(): Boolean {
        return abc != "*" || year != "*" || genreId != "*" ||
               hdOnly || notEnded
    }

    fun activeFilterCount(): Int {
        var count = 0
        if (abc != "*") count++
        if (year != "*") count++
        if (genreId != "*") count++
        if (hdOnly) count++
        if (notEnded) count++
        return count
    }

    fun getSummary(): String {
        val parts = mutableListOf<String>()
        if (abc != "*") parts.add(abc)
        if (year != "*") parts.add(year)
        // Shows genreName, not the id: abc "B", genre "3"/"Drama" and hdOnly give "B, Drama, HD".
        if (genreId != "*") parts.add(genreName)
        if (hdOnly) parts.add("HD")
        if (notEnded) parts.add("Ongoing")
        return if (parts.isEmpty()) "" else parts.joinToString(", ")
    }

    companion object {
        /**
         * Shared all-wildcard instance, equal to PickingFilter() under data class equality, usable
         * for resets.
         */
        val DEFAULT = PickingFilter()
    }
}

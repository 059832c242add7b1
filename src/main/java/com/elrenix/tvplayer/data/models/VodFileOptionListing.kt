/*
 * Pairs a list of file option rows with a flag marking completeness.
 */
package com.elrenix.tvplayer.data.models

data class VodFileOptionListing(
    val rows: List<VodFileOption> = emptyList(),
    val complete: Boolean = false
)

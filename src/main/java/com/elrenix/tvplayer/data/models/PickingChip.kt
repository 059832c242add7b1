/*
 * Closed set of chip variants, each building its string id and display text from its own fields.
 * Ids carry a per-kind prefix ("genre_", "abc_", "year_", "divider_"), so chips of different kinds
 * never collide, while HD, Ongoing, Clear and Done use fixed ids. Variants that take isSelected in
 * their constructor change selection by copying the data class.
 */
package com.elrenix.tvplayer.data.models

// Represents a single selectable filter chip
sealed class PickingChip {
    /**
     * Unique per kind and value, e.g. GenreChip("7", "Drama") gets "genre_7".
     */
    abstract val id: String
    abstract val displayText: String
    abstract val isSelected: Boolean

    // Genre chip
    data class GenreChip(
        val genreId: String,
        val genreName: String,
        override val isSelected: Boolean = false
    ) : PickingChip() {
        /**
         * Built from genreId rather than the name, so two genres sharing a name still get
         * different ids.
         */
        override val id = "genre_$genreId"
        override val displayText = genreName
    }

    // Divider between groups
    data class Divider(
        val groupName: String,
    ) : PickingChip() {
        /**
         * Two dividers with the same groupName share this id.
         */
        override val id = "divider_$groupName"
        override val displayText = "|"
        /**
         * Not a constructor property, so it is left out of equals, hashCode and copy; the private
         * setter keeps it false from outside.
         */
        override var isSelected = false
            private set
    }

    // ABC letter chip
    data class AbcChip(
        val letter: String,
        override val isSelected: Boolean = false
    ) : PickingChip() {
        override val id = "abc_$letter"
        /**
         * "*" is the same wildcard PickingFilter uses by default and is shown as "All";
         * AbcChip("B") shows "B".
         */
        override val displayText = if (letter == "*") "All" else letter
    }

    // Year chip
    data class YearChip(
        val year: String,
        override val isSelected: Boolean = false
    ) : PickingChip() {
        override val id = "year_$year"
        override val displayText = if (year == "*") "All" else year
    }

    // HD quality chip
    data class HdChip(
        override val isSelected: Boolean = false
    ) : PickingChip() {
        override val id = "hd"
        override val displayText = "HD"
    }

    // Ongoing chip
    data class OngoingChip(
        override val isSelected: Boolean = false
    ) : PickingChip() {
        override val id = "ongoing"
        override val displayText = "Ongoing"
    }

    // Clear chip
    data class ClearChip(
        override val isSelected: Boolean = false
    ) : PickingChip() {
        override val id = "clear"
        override val displayText = "Clear"
    }

    // Done chip
    data class DoneChip(
        override val isSelected: Boolean = false
    ) : PickingChip() {
        override val id = "done"
        override val displayText = "Done"
    }
}

package com.elrenix.tvplayer.data.models

/**
 * Model for track information (subtitles and audio tracks)
 */
data class TrackInfo(
    val id: Int, // Track id, or one of the special ids below
    val name: String, // e.g., "English" or ".eng.srt" name
    val language: String = "", // Optional language code (like "eng")
    val isSelected: Boolean = false, // Whether this track is currently active
    val settingType: SettingType? = null // Type of setting this item represents (null for regular tracks)
) {
    companion object {
        // Special IDs for setting items
        const val SETTING_SIZE = 100
        /**
         * These ids share the id field with real tracks. settingType, not id, marks an item as a
         * setting.
         */
        const val SETTING_COLOR = 101
        const val SETTING_BACKGROUND = 102
        const val TRACK_DISABLED = -1 // Special ID for "Off" option

        /**
         * Create special "Off" option for subtitle/audio track lists
         */
        fun createOffOption(isSelected: Boolean = false): TrackInfo {
            // Uses id -1 with no settingType, so it sits in the list like a regular track.
            return TrackInfo(
                id = TRACK_DISABLED,
                name = "Off",
                language = "",
                isSelected = isSelected,
                settingType = null
            )
        }

        /**
         * Create a setting menu item
         */
        fun createSettingItem(
            type: SettingType,
            name: String,
            currentValue: String
        ): TrackInfo {
            // Exhaustive when: a new SettingType fails to compile until it gets its own id.
            val id = when (type) {
                SettingType.SIZE -> SETTING_SIZE
                SettingType.COLOR -> SETTING_COLOR
                SettingType.BACKGROUND -> SETTING_BACKGROUND
            }
            // For example, name "Size" and value "Large" give "Size: Large". Setting items are
            // never marked selected.
            return TrackInfo(
                id = id,
                name = "$name: $currentValue",
                language = "",
                isSelected = false,
                settingType = type
            )
        }
    }
}

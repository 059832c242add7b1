package app.playback2

import com.elrenix.tvplayer.data.models.SyncChange

/**
 * Strips device-specific/hardware fields from settings sync payloads.
 */
internal object SettingsSanitizer {

    data class SanitizeResult(
        @JvmField val changes: List<SyncChange>,
        @JvmField val modified: Int,
        @JvmField val dropped: Int,
        @JvmField val errors: Int,
    )

    /**
     * Keys that must never be synced to server.
     */
    val LOCAL_ONLY_KEYS = setOf(
        "videoDecoder",
        "playbackEngine",
        "subtitleSyncDelayMs",
        "exoSubtitleFont",
        "weatherEnabled",
        "tempUnit",
        "weatherLocationMode",
        "weatherManualCity",
    )

    /** Sanitize settings change items — per-item try/catch; a failing item is counted as an error and left out. */
    @JvmStatic fun sanitize(changes: List<SyncChange>): SanitizeResult {
        var modified = 0
        var dropped = 0
        var errors = 0

        val cleaned = changes.mapNotNull { change ->
            try {
                // Only settings changes carry local-only keys; everything else passes through.
                if (change.type != "settings") return@mapNotNull change

                val stripped = stripLocalFields(change.data)
                when {
                    // Equal size means no key was stripped, so the original change is kept. A
                    // settings change with empty data also lands here and passes through.
                    stripped.size == change.data.size -> change  // no change
                    // A change made only of local-only keys is dropped instead of being sent with
                    // empty data.
                    stripped.isEmpty() -> {
                        dropped++  // entire change was local-only
                        null  // drop this change entirely
                    }
                    else -> {
                        modified++
                        change.copy(data = stripped as Map<String, Any>)
                    }
                }
            } catch (t: Throwable) {
                errors++
                null
            }
        }

        /**
         * Every input is either in cleaned, counted in dropped, or counted in errors.
         */
        return SanitizeResult(cleaned, modified, dropped, errors)
    }

    @JvmStatic fun stripLocalFields(changedFields: Map<String, Any?>): LinkedHashMap<String, Any?> {
        // Keeps the input key order. For example, {videoDecoder, theme} becomes {theme}.
        return changedFields.filterTo(LinkedHashMap()) { it.key !in LOCAL_ONLY_KEYS }
    }
}

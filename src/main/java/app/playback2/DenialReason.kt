package app.playback2

/** Why the billing server refused a takeover (its "reason" field). */
enum class DenialReason {
    COOLDOWN,
    RATE_LIMITED,
}

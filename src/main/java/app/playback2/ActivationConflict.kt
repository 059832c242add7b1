package app.playback2

/** How ActivationViewModel reads a 423 answer to an activation or takeover call. */
enum class ActivationConflict {
    ACTIVE_ELSEWHERE,
    TAKEOVER_DENIED,
    TAKEOVER_UNSUPPORTED,
}

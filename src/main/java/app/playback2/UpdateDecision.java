package app.playback2;

/**
 * What to do with a newer content version: nothing (not newer), keep it for later (screen not
 * showing), or take it and refresh. The ordinals (0, 1, 2) are read by the VOD screens' helpers.
 */
public enum UpdateDecision {
    IGNORE,
    DEFER,
    CONSUME_AND_REFRESH
}

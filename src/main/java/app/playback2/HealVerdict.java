/*
 * Verdict on a session heal epoch seen by the live TV screen: an epoch not newer than the last one
 * is ignored; a newer one is consumed and lets a failed channel load retry.
 */
package app.playback2;

public enum HealVerdict {
    IGNORE,
    DEFER,
    CONSUME_AND_REFRESH
}

/*
 * Carries the earliest clock time the next fetch may run.
 */
package app.playback2

data class PollOutcome(val notBeforeMs: Long)

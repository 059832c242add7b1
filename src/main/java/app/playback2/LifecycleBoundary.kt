package app.playback2

/** Whether an earlier update run still holds the run lock while it winds down. */
object LifecycleBoundary {
    fun isTeardownClaimed(): Boolean = TrackerState.scope.isLocked
}

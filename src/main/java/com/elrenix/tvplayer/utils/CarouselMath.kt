package com.elrenix.tvplayer.utils

import app.playback2.InstallAttemptId

/** Recent install outcomes by attempt, written by InstallConfirmActivity under [lock]. */
object CarouselMath {
    @JvmField
    val lock = Any()

    /** Insertion-ordered, so the first key is the oldest entry. */
    @JvmField
    val recent = LinkedHashMap<InstallAttemptId, Entry>()

    class Entry(@JvmField val outcome: DownloadSegments.Outcome, @JvmField val atMs: Long)
}

package com.elrenix.tvplayer.utils

import app.activation.ForceInstallVerdict
import app.playback2.InstallAttemptId

/** Reads the recorded outcome of an install attempt for the force-update stage. */
object InstallVerdictChecker {

    /** RETRY once the attempt failed or was aborted; otherwise (no outcome yet, pending, success) PENDING. */
    fun verdict(attempt: InstallAttemptId?): ForceInstallVerdict {
        if (attempt == null) return ForceInstallVerdict.PENDING
        val outcome = synchronized(CarouselMath.lock) { CarouselMath.recent[attempt]?.outcome }
        return when (outcome) {
            DownloadSegments.Outcome.FAILED, DownloadSegments.Outcome.ABORTED -> ForceInstallVerdict.RETRY
            else -> ForceInstallVerdict.PENDING
        }
    }
}

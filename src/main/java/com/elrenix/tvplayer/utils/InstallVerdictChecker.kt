package com.elrenix.tvplayer.utils

import app.activation.ForceInstallVerdict
import app.playback2.InstallAttemptId

/** Reads the recorded outcome of an install attempt for the force-update stage and the settings download dialog. */
object InstallVerdictChecker {

    /** RETRY once the attempt failed or was aborted; otherwise (no outcome yet, pending, success) PENDING. */
    fun verdict(attempt: InstallAttemptId?): ForceInstallVerdict {
        return when (outcome(attempt)) {
            DownloadSegments.Outcome.FAILED, DownloadSegments.Outcome.ABORTED -> ForceInstallVerdict.RETRY
            else -> ForceInstallVerdict.PENDING
        }
    }

    /** The outcome InstallConfirmActivity recorded for [attempt]; null while there is none. */
    fun outcome(attempt: InstallAttemptId?): DownloadSegments.Outcome? =
        attempt?.let { synchronized(CarouselMath.lock) { CarouselMath.recent[it]?.outcome } }
}

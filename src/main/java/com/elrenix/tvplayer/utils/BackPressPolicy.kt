package com.elrenix.tvplayer.utils

import com.elrenix.tvplayer.utils.DownloadSegments.ForcePhase

/** What BACK does on the force-update overlay, from the update phase it is in. */
object BackPressPolicy {

    enum class Screen { FORCE_UPDATE, SETTINGS }

    /** The host acts on CANCEL_DOWNLOAD and LEAVE_INSTALLER; the other results keep the overlay as it is. */
    enum class Action { STAY, CANCEL_DOWNLOAD, WAIT_VERIFY, WAIT_INSTALL, LEAVE_INSTALLER }

    fun resolve(phase: ForcePhase, screen: Screen): Action = when (phase) {
        // A forced update has nothing to go back to while idle.
        ForcePhase.IDLE -> Action.STAY
        ForcePhase.PREPARING, ForcePhase.DOWNLOADING -> Action.CANCEL_DOWNLOAD
        // Verification and the installer copy run to their end.
        ForcePhase.VERIFYING -> Action.WAIT_VERIFY
        ForcePhase.PREPARING_INSTALL -> Action.WAIT_INSTALL
        // The system installer was handed the APK: BACK gives up on that attempt.
        ForcePhase.INSTALL_DISPATCHED -> Action.LEAVE_INSTALLER
    }
}

/*
 * Handles the exit confirmation click. It logs the choice, then, if the activity is still alive
 * and this dialog's session id still equals the playback mark, it advances the mark and finishes
 * the whole task.
 */
package home;

import android.content.DialogInterface;

import app.playback2.PlaybackMark;

import com.elrenix.tvplayer.ui.home.HomeActivity;

import app.log.AppLog;

public final class ExitConfirmListener implements DialogInterface.OnClickListener {
    public final HomeActivity activity;
    public final long sessionId;

    public ExitConfirmListener(HomeActivity homeActivity, long sessionId) {
        this.activity = homeActivity;
        this.sessionId = sessionId;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        HomeActivity activity = this.activity;
        long sessionId = this.sessionId;
        AppLog.logger.log("HomeActivity: User confirmed exit");
        // Nothing happens once the activity is finishing or destroyed.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            PlaybackMark mark = activity.getPlaybackMark();
            synchronized (mark) {
                long current = mark.positionMs;
                // a newer exit request has replaced the one this dialog belongs to
                if (sessionId != current) {
                    return;
                }
                // Incrementing positionMs makes every pending action that captured the old value
                // fail its token check before the task closes.
                mark.positionMs = current + 1L;
                mark.watched = false;
            }
            activity.finishAffinity();
        }
    }
}

/*
 * Handles dismissal for two kinds of dialog, where kind decides how owner and dialog are cast.
 * Kind 0 treats owner as the home activity and forgets its exit dialog; any other kind treats
 * owner as the settings fragment and resets all of its software update state. If kind does not
 * match the objects passed in, the cast fails with a ClassCastException.
 */
package home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import app.settings.SettingsFragment;

import com.elrenix.tvplayer.ui.home.HomeActivity;
import com.elrenix.tvplayer.utils.DownloadSegments;

import app.common.ActionRunnable;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object owner;
    public final Dialog dialog;


    public DialogDismissListener(Object owner, Dialog dialog, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int i = this.kind;
        Dialog dialog = this.dialog;
        Object obj = this.owner;
        switch (i) {
            case 0: {
                HomeActivity activity = (HomeActivity) obj;
                AlertDialog alertDialog = (AlertDialog) dialog;
                // The reference is cleared only if it still points at this dialog, so dismissing
                // an older dialog after a newer one was shown keeps the newer one tracked.
                if (activity.exitDialog == alertDialog) {
                    activity.exitDialog = null;
                }
                return;
            }
            default: {
                SettingsFragment fragment = (SettingsFragment) obj;
                Dialog current = fragment.updateDialog;
                // only reset when the dismissed dialog is still the active one
                if (current == null || dialog == current) {
                    // The download is cancelled unless the install step has already been
                    // dispatched, in which case it is left running.
                    if (fragment.updatePhase != DownloadSegments.ForcePhase.INSTALL_DISPATCHED) {
                        fragment.cancelUpdateDownload();
                    }
                    // Every update field goes back to its starting value, so the next check starts
                    // from IDLE with no leftover version, file or error.
                    fragment.updateVersion = null;
                    fragment.updateUrl = null;
                    fragment.updateNotes = null;
                    fragment.downloadedFile = null;
                    fragment.updatePhase = DownloadSegments.ForcePhase.IDLE;
                    fragment.installRequested = false;
                    fragment.updateError = null;
                    fragment.updateCheckRunning = false;
                    fragment.updateDialog = null;
                    ViewGroup container = fragment.settingsContainer;
                    if (container != null) {
                        container.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    }
                    fragment.selectSection(SettingsFragment.Section.SOFTWARE_UPDATE);
                    View anchor = fragment.focusAnchor;
                    if (anchor != null) {
                        // The follow-up action is posted 150 ms later on the anchor view, and only
                        // when an anchor exists.
                        anchor.postDelayed(new ActionRunnable(9, fragment), 150L);
                    }
                }
                return;
            }
        }
    }
}

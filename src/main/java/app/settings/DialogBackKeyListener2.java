/*
 * Handles the Back key inside a settings dialog and acts only when the key is released. The
 * back-press policy, resolved for the fragment's current phase, decides the outcome: navigate the
 * fragment back and close the dialog, only close the dialog, or do nothing.
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.elrenix.tvplayer.utils.DownloadSegments;

public final class DialogBackKeyListener2 implements DialogInterface.OnKeyListener {

    public final SettingsFragment fragment;

    public final Dialog dialog;

    public DialogBackKeyListener2(SettingsFragment settingsFragment, Dialog dialog) {
        this.fragment = settingsFragment;
        this.dialog = dialog;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        int syncKey = SettingsFragment.SYNC_KEY;
        SettingsFragment settingsFragment = this.fragment;
        Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
        Dialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        // Key code 4 is KEYCODE_BACK and action 1 is ACTION_UP. Every other key, and the press
        // half of Back, returns false and is left unconsumed.
        if (keyCode != 4 || keyEvent.getAction() != 1) {
            return false;
        }
        DownloadSegments pattern = DownloadSegments.INSTANCE;
        // STAY and CANCEL_DOWNLOAD navigate back (the run is cancelled) and close, WAIT_INSTALL and
        // LEAVE_INSTALLER only close, and WAIT_VERIFY swallows Back. Any other ordinal throws.
        int ordinal = com.elrenix.tvplayer.utils.BackPressPolicy.INSTANCE.resolve(settingsFragment.phase, com.elrenix.tvplayer.utils.BackPressPolicy.Screen.SETTINGS).ordinal();
        // navigateBack is called before dismiss, while the dialog is still showing.
        if (ordinal == 0 || ordinal == 1) {
            settingsFragment.navigateBack();
            dialog.dismiss();
        } else if (ordinal == 3 || ordinal == 4) {
            dialog.dismiss();
        } else if (ordinal != 2) {
            throw new kotlin.NoWhenBranchMatchedException();
        }
        // Every matched ordinal consumes the release, including the one that leaves the dialog
        // open.
        return true;
    }
}

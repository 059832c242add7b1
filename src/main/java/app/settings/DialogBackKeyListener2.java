package app.settings;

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
        m4.k_2.f("this$0", settingsFragment);
        Dialog dialog = this.dialog;
        m4.k_2.f("$dialog", dialog);
        // Acts only when Back is released (KEYCODE_BACK with ACTION_UP). Other keys and the press
        // return false, so the dialog handles them normally.
        if (keyCode != 4 || keyEvent.getAction() != 1) {
            return false;
        }
        kotlin.text.Regex pattern = DownloadSegments.pattern;
        // Ordinal 0 navigates back and closes, 3 only closes, and 1, 2 and 4 swallow Back. Any
        // other ordinal throws.
        int ordinal = DownloadSegments.resolve(settingsFragment.currentScreen, DownloadSegments.Screen.SETTINGS).ordinal();
        if (ordinal == 0) {
            settingsFragment.navigateBack();
            dialog.dismiss();
        } else if (ordinal == 3) {
            dialog.dismiss();
        } else if (ordinal != 1 && ordinal != 2 && ordinal != 4) {
            throw new kotlin.NoWhenBranchMatchedException();
        }
        return true;
    }
}

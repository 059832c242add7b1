/*
 * Closes a dialog when the Back key is released and consumes that event; every other key event is
 * left for the dialog to handle.
 */
package app.detail;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        int index = CinematicDetailFragment.INITIAL_INDEX;
        // Codes 4 and 1 are KeyEvent.KEYCODE_BACK and ACTION_UP, so the initial press of Back
        // returns false and only the release dismisses.
        if (keyCode == 4 && keyEvent.getAction() == 1) {
            dialogInterface.dismiss();
            return true;
        }
        return false;
    }
}

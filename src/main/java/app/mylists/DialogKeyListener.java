/*
 * Closes a dialog with the back or menu key and consumes both keys even when nothing is dismissed.
 * Every other key passes through by returning false.
 */
package app.mylists;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 4 is the back key, 82 the menu key
        if (keyCode != 4) {
            if (keyCode != 82) {
                return false;
            }

            // Menu closes only on the first key-down, so a held key cannot fire again, while back
            // waits for key-up; a back key-down is still swallowed.
            if (event.getAction() == 0 && event.getRepeatCount() == 0) {
                dialog.dismiss();
            }
        } else if (event.getAction() == 1) {
            dialog.dismiss();
        }

        return true;
    }
}

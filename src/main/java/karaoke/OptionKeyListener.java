/*
 * Key listener for a dialog option row: DPAD_CENTER (23) or ENTER (66) on key down runs the
 * option's action, then dismisses the dialog, and returns true to consume the key.
 */
package karaoke;

import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

public final class OptionKeyListener implements View.OnKeyListener {
    public final Dialog dialog;
    public final OptionItem option;

    public OptionKeyListener(OptionItem optionItem, Dialog dialog) {
        this.option = optionItem;
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        int flags = KaraokeFragment.DEFAULT_FLAGS;
        OptionItem optionItem = this.option;
        Intrinsics.checkNotNullParameter(optionItem, "$option");
        Dialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        // Only ACTION_DOWN (0) is handled, so the matching key-up is not acted on again; every
        // other key returns false for default handling.
        if (keyEvent.getAction() != 0 || (i != 23 && i != 66)) {
            return false;
        }
        optionItem.action.invoke();
        dialog.dismiss();
        return true;
    }
}

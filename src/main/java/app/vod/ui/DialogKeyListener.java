/*
 * Both branches behave the same way; the type only picks the cast for target, so a mismatched
 * target fails with ClassCastException on the first key event.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

/** Dismisses the picking dialog (type 0) or a plain dialog (other types) when BACK is released. */
public final class DialogKeyListener implements DialogInterface.OnKeyListener {

    public final View.OnCreateContextMenuListener target;
    public final int type;

    public DialogKeyListener(View.OnCreateContextMenuListener target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        switch (type) {
            case 0:
                PickingDialog picking = (PickingDialog) target;
                int defaultIndex = PickingDialog.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(picking, "this$0");
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                // The BACK press itself returns false and goes to normal handling; only the
                // release is consumed, and returning true keeps the dialog's own handling of that
                // release from also running.
                if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                picking.dismiss();
                return true;
            default:
                Dialog value = (Dialog) target;
                Intrinsics.checkNotNullParameter(value, "$dialog");
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                value.dismiss();
                return true;
        }
    }
}

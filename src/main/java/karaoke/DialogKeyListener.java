/*
 * Handles the Back key for two kinds of popup: kind 0 dismisses a plain dialog, and any other kind
 * runs a category fragment's back handling. Both react only to Back on key release and return
 * false otherwise, leaving other keys to the dialog's default handling.
 */
package karaoke;

import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import app.vod.ui.CategoryFragment;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final int kind;
    public final View.OnCreateContextMenuListener target;

    public DialogKeyListener(View.OnCreateContextMenuListener target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        int flags;
        CategoryFragment fragment;
        Dialog dialog;
        switch (this.kind) {
            case 0:
                dialog = (Dialog) this.target;
                flags = 0;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                // keyCode 4 is KeyEvent.KEYCODE_BACK and action 1 is ACTION_UP, so one press of
                // Back dismisses once rather than on both down and up.
                if (keyCode != 4 || event.getAction() != 1) {
                    return false;
                }
                dialog.dismiss();
                return true;
            default:
                fragment = (CategoryFragment) this.target;
                flags = 0;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (keyCode != 4 || event.getAction() != 1) {
                    return false;
                }
                // With a nested view open, Back only closes that view and consumes the key, so one
                // press goes back one level.
                if (fragment.nestedViewOpen) {
                    fragment.closeNestedView();
                    return true;
                }
                // The closed flag makes listener.onDismiss fire at most once across repeated Back
                // presses, while close(false, false) still runs on each press that reaches here.
                if (!fragment.closed) {
                    fragment.closed = true;
                    CategoryFragment.Listener listener = fragment.listener;
                    if (listener != null) {
                        listener.onDismiss();
                    }
                }
                fragment.close(false, false);
                return true;
        }
    }
}

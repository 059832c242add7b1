/*
 * No-argument action that closes a dialog and then notifies VodRowViewFragment.onDialogDismissed.
 */
package app.vod.ui;

import android.app.Dialog;

public final class DismissDialogAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final Dialog dialog;
    public final VodRowViewFragment fragment;

    public DismissDialogAction(Dialog dialog, VodRowViewFragment vodRowViewFragment) {
        super(0);
        this.dialog = dialog;
        this.fragment = vodRowViewFragment;
    }

    @Override
    public final Object invoke() {
        // The dialog is dismissed first, so the fragment's callback runs with the dialog already
        // closed.
        this.dialog.dismiss();
        this.fragment.onDialogDismissed();
        return kotlin.Unit.INSTANCE;
    }
}

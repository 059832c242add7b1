/*
 * Dismiss listener that clears VodRowViewFragment.activeDialog when the dialog it was built for
 * closes.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final Dialog dialog;
    public final VodRowViewFragment fragment;

    public DialogDismissListener(Dialog dialog, VodRowViewFragment vodRowViewFragment) {
        this.fragment = vodRowViewFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        VodRowViewFragment vodRowViewFragment = this.fragment;
        Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
        Dialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        // This is an identity check. If another dialog has since become activeDialog, dismissing
        // this older one leaves the newer reference in place instead of wiping it.
        if (vodRowViewFragment.activeDialog == dialog) {
            vodRowViewFragment.activeDialog = null;
        }
    }
}

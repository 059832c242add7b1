/*
 * Zero-argument callback whose only effect is dismissing the dialog it captured. It returns Unit
 * so it fits wherever a Kotlin function with no arguments is expected.
 */
package app.detail;

import android.app.Dialog;

public final class DismissDialogAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final Dialog dialog;

    public DismissDialogAction(Dialog dialog) {
        super(0);
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        this.dialog.dismiss();
        return kotlin.Unit.INSTANCE;
    }
}

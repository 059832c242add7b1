/*
 * Wraps a Dialog as a no-argument Kotlin function, for callers that accept a Function0: each
 * invoke dismisses the dialog and returns Unit.
 */
package app.vod.ui;

import android.app.Dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DialogDismissAction extends Lambda implements Function0 {

    public final Dialog dialog;

    public DialogDismissAction(Dialog dialog) {
        super(0);
        this.dialog = dialog;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.dialog.dismiss();
        return Unit.INSTANCE;
    }
}

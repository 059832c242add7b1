package app.mylists;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final kotlin.jvm.functions.Function0 onDismiss;

    /**
     * Runs the callback on every dismissal, whatever triggered it.
     */
    public DialogDismissListener(kotlin.jvm.functions.Function0 onDismiss) {
        this.onDismiss = onDismiss;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        kotlin.jvm.functions.Function0 onDismiss = this.onDismiss;
        m4.k_2.f("$onDismiss", onDismiss);
        onDismiss.invoke();
    }
}

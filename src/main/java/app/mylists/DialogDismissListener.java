/*
 * Adapts a Kotlin no-argument function to Android's dismiss listener and invokes it on each
 * dismiss callback. The dialog argument is ignored, so one function can serve any dialog.
 */
package app.mylists;

import kotlin.jvm.internal.Intrinsics;
import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final kotlin.jvm.functions.Function0 onDismiss;

    public DialogDismissListener(kotlin.jvm.functions.Function0 onDismiss) {
        this.onDismiss = onDismiss;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        kotlin.jvm.functions.Function0 onDismiss = this.onDismiss;
        Intrinsics.checkNotNullParameter(onDismiss, "$onDismiss");
        onDismiss.invoke();
    }
}

/*
 * Bundles a dialog and the takeover attempt into one no-argument action for a button. The
 * constructor takes only a TakeoverAttemptAction, though the field is typed as any function
 * returning Unit.
 */
package app.activation;

import android.app.Dialog;

import kotlin.jvm.internal.Lambda;
import app.function.NullaryFunction;
import kotlin.Unit;

// Dismisses the dialog, then runs the takeover attempt.
public final class DismissAndConfirmAction extends Lambda implements NullaryFunction {
    public final Dialog dialog;
    public final NullaryFunction<Unit> action;

    public DismissAndConfirmAction(Dialog dialog, TakeoverAttemptAction takeoverAttemptAction) {
        super(0);
        this.dialog = dialog;
        this.action = takeoverAttemptAction;
    }

    @Override
    public final Object invoke() {
        this.dialog.dismiss();
        this.action.invoke();
        return Unit.INSTANCE;
    }
}

/*
 * Serves as the Cancel action of the takeover confirmation dialog: the dialog closes first and the
 * FocusRestoreAction runs after. The constructor accepts only that type, though the field holds
 * any function returning Unit.
 */
package app.activation;

import android.app.Dialog;

import kotlin.jvm.internal.Lambda;
import app.function.NullaryFunction;
import kotlin.Unit;

// Dismisses the dialog, then runs the wrapped action.
public final class DismissAndRetryAction extends Lambda implements NullaryFunction {
    public final Dialog dialog;
    public final NullaryFunction<Unit> action;

    public DismissAndRetryAction(Dialog dialog, FocusRestoreAction focusRestoreAction) {
        super(0);
        this.dialog = dialog;
        this.action = focusRestoreAction;
    }

    @Override
    public final Object invoke() {
        this.dialog.dismiss();
        this.action.invoke();
        return Unit.INSTANCE;
    }
}

/*
 * Runs a stored function from DPAD center (23) or Enter (66) and consumes those keys. Kind 0
 * consumes both press and release but invokes on release (action 1), so one press runs once. Any
 * other kind invokes on the press (action 0) and returns false for the release, letting it pass
 * on.
 */
package app.activation;

import android.view.KeyEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import app.function.NullaryFunction;
import com.elrenix.tvplayer.ui.activation.ActivationActivity;

public final class KeyInvokeListener implements View.OnKeyListener {
    public final int kind;
    public final NullaryFunction onClick;

    public KeyInvokeListener(NullaryFunction nullaryFunction, int kind) {
        this.kind = kind;
        this.onClick = nullaryFunction;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        int i2 = this.kind;
        NullaryFunction nullaryFunction = this.onClick;
        switch (i2) {
            case 0:
                int i3 = ActivationActivity.NONE;
                Intrinsics.checkNotNullParameter(nullaryFunction, "$onClick");
                if (i == 23 || i == 66) {
                    if (keyEvent.getAction() == 1) {
                        nullaryFunction.invoke();
                    }
                    return true;
                }
                return false;
            default:
                Intrinsics.checkNotNullParameter(nullaryFunction, "$onSelectOption");
                // Example: a held key sends repeated down events, and each of them invokes the
                // function again here.
                if (keyEvent.getAction() != 0 || (i != 23 && i != 66)) {
                    return false;
                }
                nullaryFunction.invoke();
                return true;
        }
    }
}

/*
 * Adapts a stored function to a click listener, and every kind just invokes it. Kind 0, kind 1 and
 * other values differ only in the parameter name used in the null check's message, so kind changes
 * which error text appears, not behaviour.
 */
package app.activation;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import app.function.NullaryFunction;
import com.elrenix.tvplayer.ui.activation.ActivationActivity;

// Click listener that runs the wrapped action; kind tells which call site built it.
public final class ClickInvokeListener implements View.OnClickListener {
    /**
     * Compared only in onClick; any value other than 0 or 1 takes the default branch.
     */
    public final int kind;
    public final NullaryFunction onClick;

    public ClickInvokeListener(NullaryFunction nullaryFunction, int kind) {
        this.kind = kind;
        this.onClick = nullaryFunction;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        NullaryFunction nullaryFunction = this.onClick;
        switch (i) {
            case 0:
                int i2 = ActivationActivity.NONE;
                Intrinsics.checkNotNullParameter(nullaryFunction, "$onClick");
                nullaryFunction.invoke();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(nullaryFunction, "$onSelectOption");
                nullaryFunction.invoke();
                return;
            default:
                Intrinsics.checkNotNullParameter(nullaryFunction, "$onClick");
                nullaryFunction.invoke();
                return;
        }
    }
}

/*
 * Click listener that invokes a captured zero-argument function. Both branches invoke the same
 * action, so kind only changes the parameter name reported if the action is null.
 */
package app.detail;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

public final class KindClickListener implements View.OnClickListener {
    public final int kind;
    public final kotlin.jvm.functions.Function0 action;

    public KindClickListener(kotlin.jvm.functions.Function0 nullaryFunction, int kind) {
        this.kind = kind;
        this.action = nullaryFunction;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        kotlin.jvm.functions.Function0 nullaryFunction = this.action;
        // If the action is null, kind 0 is reported as onRetry and any other value as onClick.
        // Otherwise each click invokes the action once and the clicked view is not passed on.
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(nullaryFunction, "$onRetry");
                nullaryFunction.invoke();
                return;
            default:
                int index = CinematicDetailFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(nullaryFunction, "$onClick");
                nullaryFunction.invoke();
                return;
        }
    }
}

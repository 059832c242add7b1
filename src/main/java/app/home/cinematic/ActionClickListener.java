/*
 * Click listener that runs its stored no-argument action on each click. The kind value picks a
 * switch branch, and every branch runs the same steps: the Kotlin intrinsic throws if the action
 * is null, and otherwise the action is invoked.
 */
package app.home.cinematic;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * Runs the given action on click, whatever the kind (0: cinematic home pill). The action must
 * not be null.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final int kind;

    public final Function0 action;

    /**
     * The action comes first and the kind second, which is the reverse of the order the fields are
     * declared in.
     */
    public ActionClickListener(Function0 nullaryFunction, int i) {
        this.kind = i;
        this.action = nullaryFunction;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                int i = CinematicHomeFragment.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(this.action, "$onClick");
                this.action.invoke();
                break;
            default:
                Intrinsics.checkNotNullParameter(this.action, "$onClick");
                this.action.invoke();
                break;
        }
    }
}

/*
 * Click listener that runs its stored Kotlin Function0 on every click; every branch of the switch
 * on kind makes the same invoke call.
 */
package app.portal;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final kotlin.jvm.functions.Function0 action;

    public ActionClickListener(kotlin.jvm.functions.Function0 action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        kotlin.jvm.functions.Function0 action = this.action;
        switch (kind) {
            case 0: {
                action.invoke();
                return;
            }
            case 1: {
                action.invoke();
                return;
            }
            default: {
                action.invoke();
                return;
            }
        }
    }
}

package app.portal;

import android.view.View;

/**
 * Every kind runs the action the same way. kind does not change what happens on click.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final l4.a_2 action;

    public ActionClickListener(l4.a_2 action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        l4.a_2 action = this.action;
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

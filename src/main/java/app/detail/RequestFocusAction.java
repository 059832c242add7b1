package app.detail;

import android.widget.LinearLayout;

/**
 * Action that moves focus to the given layout.
 */
public final class RequestFocusAction extends m4.l_2 implements l4.a_2 {
    public final LinearLayout layout;

    public RequestFocusAction(LinearLayout linearLayout) {
        super(0);
        this.layout = linearLayout;
    }

    @Override
    public final Object invoke() {
        this.layout.requestFocus();
        return z3.l_2.a;
    }
}

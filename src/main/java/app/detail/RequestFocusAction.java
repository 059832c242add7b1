/*
 * Zero-argument callback that requests focus on the captured LinearLayout and returns Unit.
 */
package app.detail;

import android.widget.LinearLayout;

public final class RequestFocusAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final LinearLayout layout;

    public RequestFocusAction(LinearLayout linearLayout) {
        super(0);
        this.layout = linearLayout;
    }

    @Override
    public final Object invoke() {
        this.layout.requestFocus();
        return kotlin.Unit.INSTANCE;
    }
}

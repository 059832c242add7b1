/*
 * No-argument action that switches ActivationActivity back to its entry UI and then focuses keypad
 * key_1, returning Unit.
 */
package app.activation;

import android.widget.Button;

import com.elrenix.tvplayer.ui.activation.ActivationActivity;

import app.function.NullaryFunction;

public final class FocusFirstKeyAction extends kotlin.jvm.internal.Lambda implements NullaryFunction {
    public final ActivationActivity activity;

    public FocusFirstKeyAction(ActivationActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        ActivationActivity activity = this.activity;
        int i = ActivationActivity.NONE;
        // The looked-up key_1 is cast to Button with no null check, so the layout must contain
        // that id or requestFocus throws.
        activity.showEntryUi();
        ((Button) activity.findViewById(com.elrenix.tvplayer.R.id.key_1)).requestFocus();
        return kotlin.Unit.INSTANCE;
    }
}

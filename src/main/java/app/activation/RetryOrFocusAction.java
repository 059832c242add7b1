/*
 * No-argument action that picks one of two activation screens by a flag fixed at construction.
 * When the flag is true it shows the stored-code view and focuses the retry button. When it is
 * false it shows the entry UI and focuses keypad key_1. It returns Unit.
 */
package app.activation;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.Button;

import com.elrenix.tvplayer.ui.activation.ActivationActivity;

import app.function.NullaryFunction;

public final class RetryOrFocusAction extends kotlin.jvm.internal.Lambda implements NullaryFunction {
    public final boolean flag;

    public final ActivationActivity activity;

    /**
     * The constructor takes the activity first and the flag second, the reverse of the field
     * order.
     */
    public RetryOrFocusAction(ActivationActivity activity, boolean z) {
        super(0);
        this.flag = z;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        boolean z = this.flag;
        ActivationActivity activity = this.activity;
        if (z) {
            int i = ActivationActivity.NONE;
            activity.showStoredCodeView();
            View view = activity.retryButton;
            // retryButton is lateinit; if it is unset the action throws instead of returning.
            if (view != null) {
                view.requestFocus();
                return kotlin.Unit.INSTANCE;
            }
            Intrinsics.throwUninitializedPropertyAccessException("retryButton");
            throw null;
        }
        int i2 = ActivationActivity.NONE;
        // This branch leaves storedActivationContainer's visibility as it is, unlike the same
        // branch of RetryOrStoredFocusAction.
        activity.showEntryUi();
        ((Button) activity.findViewById(com.elrenix.tvplayer.R.id.key_1)).requestFocus();
        return kotlin.Unit.INSTANCE;
    }
}

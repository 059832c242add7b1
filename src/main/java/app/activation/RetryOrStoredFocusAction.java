/*
 * Picks between the stored-code view and the entry keypad by a flag fixed at construction. When
 * the flag is true it shows the stored-code view and focuses the retry button. When it is false it
 * hides storedActivationContainer (GONE), shows the entry UI and focuses keypad key_1. It returns
 * Unit either way.
 */
package app.activation;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.Button;

import com.elrenix.tvplayer.ui.activation.ActivationActivity;

import app.function.NullaryFunction;

public final class RetryOrStoredFocusAction extends kotlin.jvm.internal.Lambda implements NullaryFunction {
    public final boolean flag;

    public final ActivationActivity activity;

    public RetryOrStoredFocusAction(ActivationActivity activity, boolean z) {
        super(0);
        this.flag = z;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        boolean z = this.flag;
        ActivationActivity this$0 = this.activity;
        if (z) {
            int i = ActivationActivity.NONE;
            this$0.showStoredCodeView();
            // retryButton is lateinit and throws if unset, after showStoredCodeView has already
            // run.
            View view = this$0.retryButton;
            if (view != null) {
                view.requestFocus();
                return kotlin.Unit.INSTANCE;
            }
            Intrinsics.throwUninitializedPropertyAccessException("retryButton");
            throw null;
        }
        // The lateinit check runs before any view changes, so an unset container throws with the
        // screen untouched.
        View view2 = this$0.storedActivationContainer;
        if (view2 != null) {
            // The container is hidden before showEntryUi, so the stored-code panel is gone when
            // the keypad appears.
            view2.setVisibility(8);
            this$0.showEntryUi();
            ((Button) this$0.findViewById(com.elrenix.tvplayer.R.id.key_1)).requestFocus();
            return kotlin.Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("storedActivationContainer");
        throw null;
    }
}

/*
 * Hides the stored-activation container, shows the entry UI and focuses keypad key_1, the same
 * steps as the false branch of RetryOrStoredFocusAction but with no flag. It returns Unit.
 */
package app.activation;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.Button;

import com.elrenix.tvplayer.ui.activation.ActivationActivity;

import app.function.NullaryFunction;

public final class ShowStoredActivationAction extends kotlin.jvm.internal.Lambda implements NullaryFunction {
    public final ActivationActivity activity;

    public ShowStoredActivationAction(ActivationActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        ActivationActivity activity = this.activity;
        View view = activity.storedActivationContainer;
        // storedActivationContainer is lateinit; if it is unset the action throws before any view
        // changes.
        if (view != null) {
            view.setVisibility(8);
            activity.showEntryUi();
            ((Button) activity.findViewById(com.elrenix.tvplayer.R.id.key_1)).requestFocus();
            return kotlin.Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("storedActivationContainer");
        throw null;
    }
}

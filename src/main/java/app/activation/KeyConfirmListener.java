/*
 * Key listener for one on-screen key: DPAD_CENTER (23) or ENTER (66) types the key's character
 * through appendDigit, firing when the key is released.
 */
package app.activation;

import kotlin.jvm.internal.Intrinsics;
import android.view.KeyEvent;
import android.view.View;

import com.elrenix.tvplayer.ui.activation.ActivationActivity;

public final class KeyConfirmListener implements View.OnKeyListener {
    public final ActivationActivity activity;
    public final char key;

    public KeyConfirmListener(ActivationActivity activityVar, char c) {
        this.activity = activityVar;
        this.key = c;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        ActivationActivity activity = this.activity;
        char c = this.key;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (i != 23 && i != 66) {
            return false;
        }
        // Acts on ACTION_UP (1) but also consumes the down event, so the view's own key handling
        // does not add a second character.
        if (keyEvent.getAction() == 1) {
            activity.appendDigit(c);
        }
        return true;
    }
}

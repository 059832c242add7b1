/*
 * Click listener for one on-screen key: each click appends the character fixed at construction to
 * the activity's entered code through appendDigit.
 */
package app.activation;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.elrenix.tvplayer.ui.activation.ActivationActivity;

public final class CharKeyClickListener implements View.OnClickListener {
    public final ActivationActivity activity;
    /**
     * The character this button types; each key gets its own listener instance.
     */
    public final char key;

    public CharKeyClickListener(ActivationActivity activityVar, char c) {
        this.activity = activityVar;
        this.key = c;
    }

    @Override
    public final void onClick(View view) {
        ActivationActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.appendDigit(this.key);
    }
}

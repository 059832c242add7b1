package app.activation;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.TextView;

import com.elrenix.tvplayer.ui.activation.ActivationActivity;

public final class ActivationRevealTask implements Runnable {
    public final ActivationActivity activity;

    public final TextView hintView;

    /**
     * Multiplier on the 600 ms base delay passed to animatePreload; for example 0.5 gives 300 ms
     * and 2.0 gives 1200 ms.
     */
    public final double delayScale;

    public ActivationRevealTask(ActivationActivity activity, TextView hintView, double delayScale) {
        this.activity = activity;
        this.hintView = hintView;
        this.delayScale = delayScale;
    }

    @Override
    public final void run() {
        ActivationActivity this$0 = this.activity;
        TextView hintView = this.hintView;
        double delayScale = this.delayScale;
        int i = ActivationActivity.NONE;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Read at run time rather than at construction, so a task queued before preload stops
        // turns into a no-op.
        if (this$0.preloadActive) {
            View view = this$0.activationCodeDisplay;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activationCodeDisplay");
                throw null;
            }
            // 8 is View.GONE; the alpha is reset to 1 after hiding so the view is fully opaque if
            // it is shown again later without its own fade.
            view.setVisibility(8);
            View view2 = this$0.activationCodeDisplay;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activationCodeDisplay");
                throw null;
            }
            view2.setAlpha(1.0f);
            View view3 = this$0.keyboardContainer;
            if (view3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("keyboardContainer");
                throw null;
            }
            view3.setVisibility(8);
            View view4 = this$0.keyboardContainer;
            if (view4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("keyboardContainer");
                throw null;
            }
            view4.setAlpha(1.0f);
            View view5 = this$0.activateButton;
            if (view5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activateButton");
                throw null;
            }
            view5.setVisibility(8);
            View view6 = this$0.activateButton;
            if (view6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activateButton");
                throw null;
            }
            view6.setAlpha(1.0f);
            // The hint view is passed in rather than read from the activity, so it needs no
            // lateinit check.
            hintView.setVisibility(8);
            hintView.setAlpha(1.0f);
            View view7 = this$0.preloadProgressBar;
            if (view7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("preloadProgressBar");
                throw null;
            }
            // 0 is View.VISIBLE; the three preload views are made visible before their alpha
            // animations start.
            view7.setVisibility(0);
            View view8 = this$0.preloadStatusText;
            if (view8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("preloadStatusText");
                throw null;
            }
            view8.setVisibility(0);
            View view9 = this$0.copyrightContainer;
            if (view9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("copyrightContainer");
                throw null;
            }
            view9.setVisibility(0);
            View view10 = this$0.preloadProgressBar;
            if (view10 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("preloadProgressBar");
                throw null;
            }
            // Each fade runs from the view's current alpha to 1 over 250 ms; if a view is already
            // at alpha 1, no change is visible.
            view10.animate().alpha(1.0f).setDuration(250L).start();
            View view11 = this$0.preloadStatusText;
            if (view11 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("preloadStatusText");
                throw null;
            }
            view11.animate().alpha(1.0f).setDuration(250L).start();
            View view12 = this$0.copyrightContainer;
            if (view12 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("copyrightContainer");
                throw null;
            }
            view12.animate().alpha(1.0f).setDuration(250L).start();
            // The scaled delay is cast to long, which truncates fractions: delayScale 1.25 gives
            // 750 ms, and 0.333 gives 199.8, truncated to 199 ms.
            ActivationActivity.animatePreload(this$0, 8, (long) (600L * delayScale), null, 12);
        }
    }
}

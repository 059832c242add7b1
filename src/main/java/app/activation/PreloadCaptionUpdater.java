/*
 * Works directly on the activity's preloadStatusText and reads the field anew for each step; if it
 * is still null it throws through throwUninitializedPropertyAccessException instead of returning
 * quietly.
 */
package app.activation;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.ui.activation.ActivationActivity;

// Sets the new preload caption and animates it back into place from offsetY.
public final class PreloadCaptionUpdater implements Runnable {
    public final ActivationActivity activity;
    public final String caption;
    public final float offsetY;

    public PreloadCaptionUpdater(ActivationActivity activity, String str, float f) {
        this.activity = activity;
        this.caption = str;
        this.offsetY = f;
    }

    @Override
    public final void run() {
        int i = ActivationActivity.NONE;
        ActivationActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        String str = this.caption;
        Intrinsics.checkNotNullParameter(str, "$newCaption");
        TextView textView = activity.preloadStatusText;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preloadStatusText");
            throw null;
        }
        textView.setText(str);
        View textView2 = activity.preloadStatusText;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preloadStatusText");
            throw null;
        }
        // Setting the translation before the animation starts makes the slide begin from offsetY;
        // the animation also raises alpha to 1 from whatever value the view has now.
        textView2.setTranslationY(this.offsetY);
        View textView3 = activity.preloadStatusText;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preloadStatusText");
            throw null;
        }
        // Example: offsetY 12 moves the text 12 px down, then over 200 ms it slides to 0 while
        // alpha goes to 1.
        textView3.animate().alpha(1.0f).translationY(0.0f).setDuration(200L).start();
    }
}

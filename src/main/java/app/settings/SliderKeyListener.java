/*
 * Drives a slider in a dialog from the remote's keys. The value lives in an IntRef. Each left or
 * right press changes it, rewrites the value and description texts through SettingsFragment's
 * formatters, and posts a SliderThumbUpdater to move the thumb. Nothing is saved to preferences
 * here.
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class SliderKeyListener implements View.OnKeyListener {

    /**
     * Held by reference, so a change made here is visible to every other holder of the same
     * IntRef.
     */
    public final kotlin.jvm.internal.Ref.IntRef currentValue;

    public final TextView valueDisplay;

    public final SettingsFragment fragment;

    public final TextView descriptionBox;

    public final TextView resetButton;

    public final Dialog dialog;

    public final FrameLayout sliderTrack;

    public final View thumb;

    public SliderKeyListener(kotlin.jvm.internal.Ref.IntRef currentValue, TextView textView, SettingsFragment settingsFragment, TextView textView2, TextView resetButton, Dialog dialog, FrameLayout frameLayout, View thumb) {
        this.currentValue = currentValue;
        this.valueDisplay = textView;
        this.fragment = settingsFragment;
        this.descriptionBox = textView2;
        this.resetButton = resetButton;
        this.dialog = dialog;
        this.sliderTrack = frameLayout;
        this.thumb = thumb;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        int syncKey = SettingsFragment.SYNC_KEY;
        kotlin.jvm.internal.Ref.IntRef currentValue = this.currentValue;
        Intrinsics.checkNotNullParameter(currentValue, "$currentValue");
        TextView textView = this.valueDisplay;
        Intrinsics.checkNotNullParameter(textView, "$valueDisplay");
        SettingsFragment settingsFragment = this.fragment;
        Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
        TextView textView2 = this.descriptionBox;
        Intrinsics.checkNotNullParameter(textView2, "$descriptionBox");
        View resetView = this.resetButton;
        Intrinsics.checkNotNullParameter(resetView, "$resetButton");
        Dialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        FrameLayout frameLayout = this.sliderTrack;
        Intrinsics.checkNotNullParameter(frameLayout, "$sliderTrack");
        View thumbView = this.thumb;
        Intrinsics.checkNotNullParameter(thumbView, "$thumb");
        // Only key-down events (action 0) act. Key-up events return false and go on to normal
        // handling.
        if (keyEvent.getAction() != 0) {
            return false;
        }
        // Back closes, down moves to reset, left/right step the value by 50 within [-1000, 1000].
        switch (keyCode) {
            case 4:
                dialog.dismiss();
                break;
            case 20:
                resetView.requestFocus();
                break;
            case 21:
                int previous = currentValue.element;
                // At the lower bound the value is left as it is, and the break below still returns
                // true, so the press is consumed and causes no focus move. From -980, one press
                // gives -1030, which is clamped to -1000.
                if (previous > -1000) {
                    int lowered = previous - 50;
                    if (lowered < -1000) {
                        lowered = -1000;
                    }
                    currentValue.element = lowered;
                    textView.setText(SettingsFragment.formatSliderValue(lowered));
                    textView2.setText(SettingsFragment.sliderDescription(currentValue.element));
                    // Posting defers the thumb update until after this key event. The bounds
                    // passed are the same -1000 and 1000 that the clamp uses.
                    frameLayout.post(new SliderThumbUpdater(frameLayout, thumbView, currentValue, -1000, 1000));
                    return true;
                }
                break;
            case 22:
                int current = currentValue.element;
                // Works like the left key in the other direction. From 980, one press gives 1030,
                // which is clamped to 1000; at 1000 the press is consumed with no change.
                if (current < 1000) {
                    int raised = current + 50;
                    if (raised > 1000) {
                        raised = 1000;
                    }
                    currentValue.element = raised;
                    textView.setText(SettingsFragment.formatSliderValue(raised));
                    textView2.setText(SettingsFragment.sliderDescription(currentValue.element));
                    frameLayout.post(new SliderThumbUpdater(frameLayout, thumbView, currentValue, -1000, 1000));
                    return true;
                }
                break;
            default:
                // Any other key is left unconsumed for the dialog and its views to handle.
                return false;
        }
        return true;
    }
}

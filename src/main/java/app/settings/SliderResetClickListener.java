/*
 * When the reset button is clicked, sets the slider's IntRef value to 0 and rewrites the value and
 * description texts through SettingsFragment's formatters. It then posts a SliderThumbUpdater to
 * move the thumb. Like the key listener, it changes only the value held in the dialog, and nothing
 * is written to preferences here.
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class SliderResetClickListener implements View.OnClickListener {

    public final kotlin.jvm.internal.Ref.IntRef currentValue;

    public final TextView valueDisplay;

    public final SettingsFragment fragment;

    public final TextView descriptionBox;

    public final FrameLayout sliderTrack;

    public final View thumb;

    public SliderResetClickListener(kotlin.jvm.internal.Ref.IntRef currentValue, TextView textView, SettingsFragment settingsFragment, TextView textView2, FrameLayout frameLayout, View view) {
        this.currentValue = currentValue;
        this.valueDisplay = textView;
        this.fragment = settingsFragment;
        this.descriptionBox = textView2;
        this.sliderTrack = frameLayout;
        this.thumb = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int syncKey = SettingsFragment.SYNC_KEY;
        kotlin.jvm.internal.Ref.IntRef currentValue = this.currentValue;
        Intrinsics.checkNotNullParameter(currentValue, "$currentValue");
        TextView textView = this.valueDisplay;
        Intrinsics.checkNotNullParameter(textView, "$valueDisplay");
        SettingsFragment settingsFragment = this.fragment;
        Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
        TextView textView2 = this.descriptionBox;
        Intrinsics.checkNotNullParameter(textView2, "$descriptionBox");
        FrameLayout frameLayout = this.sliderTrack;
        Intrinsics.checkNotNullParameter(frameLayout, "$sliderTrack");
        View thumbView = this.thumb;
        Intrinsics.checkNotNullParameter(thumbView, "$thumb");
        // The element is set before the texts are built, so the description comes from the new
        // value 0, not the old one.
        currentValue.element = 0;
        textView.setText(SettingsFragment.formatSliderValue(0));
        textView2.setText(SettingsFragment.sliderDescription(currentValue.element));
        // Uses the same -1000 and 1000 bounds as the left and right keys, so the thumb is placed
        // on the same scale the keys use.
        frameLayout.post(new SliderThumbUpdater(frameLayout, thumbView, currentValue, -1000, 1000));
    }
}

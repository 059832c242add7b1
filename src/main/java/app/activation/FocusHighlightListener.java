/*
 * Focus-change listener shared across screens; kind selects the reaction and target is the object
 * it updates. Kind 0 draws a 2 dp stroke of color -1 (opaque white) on a GradientDrawable
 * background while focused. Kind 1 scales a container to 1.08 and raises the focused view's
 * elevation. Kind 2 shows or hides a LiveTvFragment preview border. Kind 3 restarts the ExoPlayer
 * fragment's auto-hide timer and logs when the seek bar gains focus. Kind 4 selects the SEARCH
 * section of a CategoryFragment. Any other kind swaps the VodGridFragment sort container
 * background. Kinds 3 and 4 react only to gaining focus.
 */
package app.activation;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import home.HomeFragment;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;
import app.playback2.ResumeState;
import app.playback.ExoPlayerPlaybackFragment;
import app.ui.CardViewUtils;
import app.vod.ui.CategoryFragment;
import app.vod.ui.VodGridFragment;
import app.log.AppLog;

public final class FocusHighlightListener implements View.OnFocusChangeListener {
    public final int kind;

    public final Object target;

    public FocusHighlightListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int i = this.kind;
        // i2 starts at 0 (View.VISIBLE) and is used only by kind 2.
        int i2 = 0;
        Object obj = this.target;
        switch (i) {
            case 0:
                ForceUpdateHelper this$0 = (ForceUpdateHelper) obj;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Drawable background = view.getBackground();
                // A background that is null or not a GradientDrawable gets no stroke, so the focus
                // change has no visible effect.
                GradientDrawable gradientDrawable = background instanceof GradientDrawable ? (GradientDrawable) background : null;
                if (hasFocus) {
                    if (gradientDrawable != null) {
                        // dpToPx converts 2 dp with the helper's activity, so the stroke width
                        // follows screen density; losing focus sets width 0 and color 0 to remove
                        // the stroke.
                        gradientDrawable.setStroke(CardViewUtils.dpToPx(2, this$0.activity), -1);
                        return;
                    }
                    return;
                } else {
                    if (gradientDrawable != null) {
                        gradientDrawable.setStroke(0, 0);
                        return;
                    }
                    return;
                }
            case 1:
                View container = (View) obj;
                Intrinsics.checkNotNullParameter(container, "$container");
                if (hasFocus) {
                    // The container's scale animates over 150 ms, while the focused view's
                    // elevation jumps at once from 4 to 12; losing focus reverses both.
                    container.animate().scaleX(1.08f).scaleY(1.08f).setDuration(150L).start();
                    view.setElevation(12.0f);
                    return;
                } else {
                    container.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
                    view.setElevation(4.0f);
                    return;
                }
            case 2:
                LiveTvFragment this$02 = (LiveTvFragment) obj;
                ResumeState resumeState = LiveTvFragment.resumeState;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                View view2 = this$02.previewFocusBorder;
                if (view2 != null) {
                    // The border is VISIBLE (0) while focused and GONE (8) otherwise.
                    if (!hasFocus) {
                        i2 = 8;
                    }
                    view2.setVisibility(i2);
                    return;
                } else {
                    // previewFocusBorder is lateinit, so a focus change before it is assigned
                    // throws.
                    Intrinsics.throwUninitializedPropertyAccessException("previewFocusBorder");
                    throw null;
                }
            case 3:
                ExoPlayerPlaybackFragment this$03 = (ExoPlayerPlaybackFragment) obj;
                int i4 = ExoPlayerPlaybackFragment.PLACEHOLDER_ID;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                if (hasFocus) {
                    // Only gaining focus reschedules the hide; losing focus leaves any pending
                    // hide unchanged.
                    this$03.scheduleAutoHide();
                    AppLog.INSTANCE.info("ExoPlayerPlaybackFragment: SeekBar gained focus - use LEFT/RIGHT to seek");
                    return;
                }
                return;
            case 4:
                CategoryFragment this$04 = (CategoryFragment) obj;
                int i5 = CategoryFragment.defaultFocus;
                Intrinsics.checkNotNullParameter(this$04, "this$0");
                if (hasFocus) {
                    // Focus alone selects the section; no click is needed.
                    this$04.selectSection(CategoryFragment.BrowseSection.SEARCH);
                    return;
                }
                return;
            default:
                VodGridFragment this$05 = (VodGridFragment) obj;
                int i6 = VodGridFragment.initialValue;
                Intrinsics.checkNotNullParameter(this$05, "this$0");
                // Both branches need the lateinit sortContainer; the two backgrounds come from the
                // fragment's focusedBackground and unfocusedBackground fields.
                if (hasFocus) {
                    View view3 = this$05.sortContainer;
                    if (view3 != null) {
                        view3.setBackgroundResource(this$05.focusedBackground);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("sortContainer");
                        throw null;
                    }
                }
                View view4 = this$05.sortContainer;
                if (view4 != null) {
                    view4.setBackgroundResource(this$05.unfocusedBackground);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("sortContainer");
                    throw null;
                }
        }
    }
}

/*
 * Focus listener reused for four unrelated targets: the int given at construction picks the case,
 * and the Object is cast to the matching type. Case 0 opens the audio track list in the ExoPlayer
 * fragment on focus gain, and case 1 animates any view's scale. Case 2 swaps a category tab's
 * background, and any other value switches a VOD grid container between its focused and unfocused
 * backgrounds. An Object that does not match the case's cast throws ClassCastException.
 */
package app.playback;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.data.models.TrackType;

import app.vod.ui.CategoryFragment;
import app.vod.ui.VodGridFragment;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int $r8$classId;
    public final Object f$0;

    public FocusChangeListener(int i, Object obj) {
        this.$r8$classId = i;
        this.f$0 = obj;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        int i = this.$r8$classId;
        Object obj = this.f$0;
        switch (i) {
            case 0:
                ExoPlayerPlaybackFragment exoPlayerPlaybackFragment = (ExoPlayerPlaybackFragment) obj;
                int i2 = 0;
                Intrinsics.checkNotNullParameter(exoPlayerPlaybackFragment, "this$0");
                // Only focus gain reacts here; losing focus leaves the track list as it is.
                if (z) {
                    exoPlayerPlaybackFragment.selectTrackCategory(TrackType.AUDIO);
                    View view5 = exoPlayerPlaybackFragment.trackOptionsRecycler;
                    if (view5 != null) {
                        view5.setVisibility(0);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                View view2 = (View) obj;
                // Cancelling the running animation first lets the new one start from the current
                // scale; focus grows the view to 102% and blur returns it to 100% over 150 ms.
                view2.animate().cancel();
                view2.animate().scaleX(z ? 1.02f : 1.0f).scaleY(z ? 1.02f : 1.0f).setDuration(150L).setInterpolator(new DecelerateInterpolator()).start();
                return;
            case 2:
                CategoryFragment categoryFragment = (CategoryFragment) obj;
                int i3 = 0;
                Intrinsics.checkNotNullParameter(categoryFragment, "this$0");
                if (z) {
                    View view6 = categoryFragment.tabActor;
                    if (view6 != null) {
                        view6.setBackgroundResource(R.drawable.filter_tab_focused);
                        return;
                    } else {
                        // An unset tabActor raises UninitializedPropertyAccessException instead of
                        // silently skipping the highlight.
                        Intrinsics.throwUninitializedPropertyAccessException("tabActor");
                        throw null;
                    }
                }
                // On blur, the fragment clears tab focus itself rather than a background being
                // restored here.
                categoryFragment.clearTabFocus();
                return;
            default:
                VodGridFragment vodGridFragment = (VodGridFragment) obj;
                int i4 = 0;
                Intrinsics.checkNotNullParameter(vodGridFragment, "this$0");
                if (z) {
                    // Both the focus and the blur branch require pickingContainer to be set and
                    // throw otherwise.
                    View view3 = vodGridFragment.pickingContainer;
                    if (view3 != null) {
                        view3.setBackgroundResource(vodGridFragment.focusedBackground);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("pickingContainer");
                        throw null;
                    }
                }
                View view4 = vodGridFragment.pickingContainer;
                if (view4 != null) {
                    view4.setBackgroundResource(vodGridFragment.unfocusedBackground);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("pickingContainer");
                    throw null;
                }
        }
    }
}

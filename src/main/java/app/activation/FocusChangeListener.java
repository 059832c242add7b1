/*
 * One focus listener class reused by five screens. The type given at construction selects the
 * branch and fixes the expected target class, and a mismatch fails with ClassCastException on the
 * first focus change. Each branch restyles or reconfigures only its target's views: an update
 * dialog button's stroke, a probe pill's text colour, a home screen's centre cell, a spotlight
 * card overlay, or the player's track options and subtitle sync state.
 */
package app.activation;

import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrenix.tvplayer.R;

import app.ui.dispatch.ViewActionRunnable;
import app.home.cinematic.SpotlightAdapter;
import app.playback.ExoPlayerPlaybackFragment;
import app.ui.CardViewUtils;
import home.HomeHenSoftFragment;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    /**
     * 0 means ForceUpdateHelper, 1 PortalProbePill, 2 HomeHenSoftFragment, 3
     * SpotlightAdapter.CardViewHolder, and any other value ExoPlayerPlaybackFragment.
     */
    public final int type;
    public final Object target;

    public FocusChangeListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        int i = this.type;
        // Stroke colour used when focus is lost; it stays 0.
        int i3 = 0;
        GradientDrawable gradientDrawable = null;
        switch (i) {
            case 0:
                final ForceUpdateHelper forceUpdateHelper = (ForceUpdateHelper) this.target;
                Intrinsics.checkNotNullParameter(forceUpdateHelper, "this$0");
                Drawable background = v.getBackground();
                // Only GradientDrawable backgrounds are restyled; any other background, or none,
                // leaves the view unchanged.
                if (background instanceof GradientDrawable) {
                    gradientDrawable = (GradientDrawable) background;
                }
                if (gradientDrawable != null) {
                    // Focused gives a 2 dp stroke in colour -1; unfocused gives width 0 and colour
                    // 0, which removes the outline.
                    gradientDrawable.setStroke(hasFocus ? CardViewUtils.dpToPx(2, forceUpdateHelper.activity) : 0, hasFocus ? -1 : i3);
                    return;
                }
                return;
            case 1:
                final PortalProbePill portalProbePill = (PortalProbePill) this.target;
                Intrinsics.checkNotNullParameter(portalProbePill, "this$0");
                portalProbePill.detailText.setTextColor(ContextCompat.getColor(portalProbePill.context, hasFocus ? R.color.text_primary : R.color.text_secondary));
                return;
            case 2:
                HomeHenSoftFragment fragment = (HomeHenSoftFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // cellCenter is read three times and each null read throws, so this branch needs
                // the centre cell inflated before focus can change.
                View inflate = fragment.cellCenter;
                if (inflate != null) {
                    ImageView imageView = (ImageView) inflate.findViewById(R.id.hs_cell_highlight);
                    View inflate2 = fragment.cellCenter;
                    if (inflate2 != null) {
                        TextView textView = (TextView) inflate2.findViewById(R.id.hs_cell_label);
                        // Visibility 0 is View.VISIBLE; the highlight and the 33 sp label size are
                        // applied on both gain and loss, and only the shadow and the delayed task
                        // differ.
                        imageView.setVisibility(0);
                        textView.setTextSize(33.0f);
                        if (hasFocus) {
                            textView.setShadowLayer(1.0f, 1.0f, 1.0f, -15587002);
                            return;
                        }
                        // On losing focus the shadow is cleared and a type-4 ViewActionRunnable is
                        // posted on the cell 100 ms later.
                        textView.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
                        View view2 = fragment.cellCenter;
                        if (view2 != null) {
                            view2.postDelayed(new ViewActionRunnable(4, fragment), 100L);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("cellCenter");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("cellCenter");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("cellCenter");
                throw null;
            case 3:
                SpotlightAdapter.CardViewHolder holder = (SpotlightAdapter.CardViewHolder) this.target;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                View focusOverlay = holder.focusOverlay;
                // Cancelling the running animation first lets a quick focus flip fade from the
                // current alpha instead of waiting behind the old animation.
                focusOverlay.animate().cancel();
                // Fades the overlay to alpha 1 on focus and to 0 on blur over 120 ms.
                focusOverlay.animate().alpha(hasFocus ? 1.0f : 0.0f).setDuration(120L).start();
                return;
            default:
                ExoPlayerPlaybackFragment exoPlayerPlaybackFragment = (ExoPlayerPlaybackFragment) this.target;
                Intrinsics.checkNotNullParameter(exoPlayerPlaybackFragment, "this$0");
                // Gaining focus hides the track options list and deselects both category buttons;
                // each of these views may be null and is then skipped.
                if (hasFocus) {
                    View view3 = exoPlayerPlaybackFragment.trackOptionsRecycler;
                    if (view3 != null) {
                        view3.setVisibility(8);
                    }
                    TextView textView2 = exoPlayerPlaybackFragment.audioCategoryButton;
                    if (textView2 != null) {
                        textView2.setSelected(false);
                    }
                    TextView textView3 = exoPlayerPlaybackFragment.subtitleCategoryButton;
                    if (textView3 != null) {
                        textView3.setSelected(false);
                    }
                    exoPlayerPlaybackFragment.updateSubtitleSyncLabel();
                    return;
                } else if (exoPlayerPlaybackFragment.subtitleSyncActive) {
                    exoPlayerPlaybackFragment.finishSubtitleSync(true);
                    return;
                } else {
                    exoPlayerPlaybackFragment.updateSubtitleSyncLabel();
                    return;
                }
        }
    }
}

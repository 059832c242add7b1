/*
 * Focus listener that sends a focus change to one of five screens by focusId, casting context to
 * the matching type. The targets are a CategoryFragment filter tab, the LibVlcPlaybackFragment
 * controls, the ExoPlayerPlaybackFragment subtitle tab, a plain Context for outlined fields, and,
 * for any other id, the VodGridFragment view toggle. If the id and context do not match, the cast
 * throws ClassCastException.
 */
package app.portal;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.data.models.TrackType;

import app.playback.ExoPlayerPlaybackFragment;
import app.playback.LibVlcPlaybackFragment;
import app.vod.ui.CategoryFragment;
import app.vod.ui.VodGridFragment;

public final class FocusStyleListener implements View.OnFocusChangeListener {
    public final int focusId;
    public final Object context;

    public FocusStyleListener(int focusId, Object context) {
        this.focusId = focusId;
        this.context = context;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int focusId = this.focusId;
        GradientDrawable gradientDrawable = null;
        Object object = this.context;
        switch (focusId) {
            case 3: {
                CategoryFragment fragment = (CategoryFragment) object;
                if (hasFocus) {
                    View tabDirector = fragment.tabDirector;
                    // The focused look is a fixed drawable; on focus loss the fragment's
                    // refreshFilterTabs is called instead of resetting a background here.
                    tabDirector.setBackgroundResource(R.drawable.filter_tab_focused);
                } else {
                    fragment.refreshFilterTabs();
                }
                return;
            }
            case 2: {
                LibVlcPlaybackFragment fragment = (LibVlcPlaybackFragment) object;
                if (hasFocus) {
                    // Gaining focus hides the track menu and clears the audio and subtitle tab
                    // selection; each of these views may be null, and a null one is skipped.
                    View trackPanel = fragment.trackMenu;
                    if (trackPanel != null) {
                        trackPanel.setVisibility(View.GONE);
                    }
                    TextView audioTab = fragment.audioCategory;
                    if (audioTab != null) {
                        audioTab.setSelected(false);
                    }
                    TextView subtitleTab = fragment.subtitleCategory;
                    if (subtitleTab != null) {
                        subtitleTab.setSelected(false);
                    }
                    fragment.onControlFocused();
                } else if (fragment.isTrackMenuVisible()) {
                    fragment.hideTrackMenu();
                } else {
                    fragment.onControlFocused();
                }
                return;
            }
            case 1: {
                ExoPlayerPlaybackFragment fragment = (ExoPlayerPlaybackFragment) object;
                if (hasFocus) {
                    // Gaining focus selects the subtitle category and shows its options list;
                    // losing focus leaves both unchanged.
                    fragment.selectTrackCategory(TrackType.SUBTITLE);
                    View subtitleOptionsView = fragment.trackOptionsRecycler;
                    if (subtitleOptionsView != null) {
                        subtitleOptionsView.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
            case 0: {
                Context context = (Context) object;
                Drawable background = view.getBackground();
                if (background instanceof GradientDrawable) {
                    gradientDrawable = (GradientDrawable) background;
                }
                if (hasFocus) {
                    if (gradientDrawable != null) {
                        // This is the same 2-pixel accent stroke as in the other listeners, and it
                        // is removed on focus loss.
                        gradientDrawable.setStroke(2, ContextCompat.getColor(context, R.color.settings_accent_blue));
                    }
                } else {
                    if (gradientDrawable != null) {
                        gradientDrawable.setStroke(0, 0);
                    }
                    // Losing focus also passes the context and this view's window token to
                    // PortalUtils.hideSoftInput.
                    PortalUtils.hideSoftInput(context, view.getWindowToken());
                }
                return;
            }
            default: {
                VodGridFragment fragment = (VodGridFragment) object;
                if (hasFocus) {
                    View viewToggleContainer = fragment.viewToggleContainer;
                    // Both background resource ids are fragment fields, so the toggle's focused
                    // and normal looks follow whatever values the fragment holds.
                    viewToggleContainer.setBackgroundResource(fragment.toggleFocusedBackground);
                } else {
                    View viewToggleContainer = fragment.viewToggleContainer;
                    viewToggleContainer.setBackgroundResource(fragment.toggleNormalBackground);
                }
                return;
            }
        }
    }
}

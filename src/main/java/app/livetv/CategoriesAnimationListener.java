/*
 * When the animation ends, removes the channel panel and the channel-preview divider from layout
 * (GONE), moves the host fragment to the categories-only layout mode, and then runs the supplied
 * callback.
 */
package app.livetv;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

public final class CategoriesAnimationListener extends AnimatorListenerAdapter {
    public final LiveTvFragment host;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> onFinished;

    public CategoriesAnimationListener(LiveTvFragment liveTvFragment, kotlin.jvm.functions.Function0<kotlin.Unit> callback) {
        this.host = liveTvFragment;
        this.onFinished = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        View view = this.host.channelsPanel;
        view.setVisibility(8);
        View view2 = this.host.dividerChannelPreview;
        view2.setVisibility(8);
        LiveTvFragment liveTvFragment = this.host;
        // While a preview or a search is active, the categories-only mode is only stored as
        // pending, and the current layoutMode is left as it is.
        if (liveTvFragment.isPreviewActive || liveTvFragment.isSearchActive) {
            liveTvFragment.pendingLayoutMode = LiveTvFragment.LayoutMode.CATEGORIES_ONLY;
        } else {
            liveTvFragment.layoutMode = LiveTvFragment.LayoutMode.CATEGORIES_ONLY;
        }
        this.onFinished.invoke();
    }
}

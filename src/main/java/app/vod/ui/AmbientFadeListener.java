package app.vod.ui;

import android.view.View;

import app.collections.Intrinsics;
import app.imaging.ImageLoader;
import app.imaging.LoadResult;

/**
 * Follows the image load: fades the ambient background in to 35% opacity over 400 ms, and out to
 * fully transparent in 200 ms.
 */
public final class AmbientFadeListener implements ImageLoader.LoadListener {
    public final VodRowViewFragment fragment;

    public AmbientFadeListener(VodRowViewFragment vodRowViewFragment) {
        this.fragment = vodRowViewFragment;
    }

    @Override // app.imaging.ImageLoader.LoadListener
    public final void onAnimationEnd() {
    }

    @Override // app.imaging.ImageLoader.LoadListener
    public final void onAnimationStart() {
    }

    @Override // app.imaging.ImageLoader.LoadListener
    public final void onFadeIn() {
        VodRowViewFragment vodRowViewFragment = this.fragment;
        // ambientBackground must be set before any fade, or an uninitialized-property error is
        // thrown.
        View view = vodRowViewFragment.ambientBackground;
        if (view != null) {
            view.animate().alpha(0.35f).setDuration(400L).start();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("ambientBackground");
            throw null;
        }
    }

    @Override // app.imaging.ImageLoader.LoadListener
    public final void onFadeOut(LoadResult loadResult) {
        VodRowViewFragment vodRowViewFragment = this.fragment;
        View view = vodRowViewFragment.ambientBackground;
        if (view != null) {
            view.animate().alpha(0.0f).setDuration(200L).start();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("ambientBackground");
            throw null;
        }
    }
}

package app.detail;

import android.widget.ImageView;

import app.loader.ImageLoader;
import app.loader.LoadResult;

/**
 * Load listener for the blurred hero backdrop. Only success does anything; start, stop and failure
 * leave the view untouched.
 */
public final class BlurImageCallback implements ImageLoader.LoadListener {
    public final CinDetailAdapter.HeroViewHolder owner;

    public BlurImageCallback(CinDetailAdapter.HeroViewHolder heroViewHolder) {
        this.owner = heroViewHolder;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onFailure(LoadResult result) {
    }

    @Override
    public final void onSuccess() {
        ImageView imageView = this.owner.backdropBlur;
        m4.k_2.e("access$getBlur$p(...)", imageView);
        // Styles the blurred image once it has loaded.
        HeroImageStyler.applyHeroStyle(imageView, 1.35f, 0.6f, 0.18f, 1.18f);
    }
}

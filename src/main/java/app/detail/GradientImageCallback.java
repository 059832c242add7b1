/*
 * Coil listener for the sharp hero backdrop that ignores stale results by comparing the holder's
 * current boundId with keys captured when the request was made. On a matching success it installs
 * a two-layer scrim and styles the backdrop image. On a matching error it clears the image, and
 * start and cancel do nothing.
 */
package app.detail;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.widget.ImageView;

import app.home.cinematic.ScrimDrawables;
import coil.request.ErrorResult;
import coil.request.ImageRequest;

public final class GradientImageCallback implements ImageRequest.Listener {
    public final CinDetailAdapter.HeroViewHolder owner;
    /**
     * The two keys are checked separately against boundId: error compares with clearKey and
     * success with gradientKey.
     */
    public final String clearKey;
    public final String gradientKey;

    public GradientImageCallback(CinDetailAdapter.HeroViewHolder heroViewHolder, String clearKey, String gradientKey) {
        this.owner = heroViewHolder;
        this.clearKey = clearKey;
        this.gradientKey = gradientKey;
    }

    @Override
    public final void onStart(ImageRequest request) {
    }

    @Override
    public final void onCancel(ImageRequest request) {
    }

    @Override
    public final void onError(ImageRequest request, ErrorResult result) {
        CinDetailAdapter.HeroViewHolder heroViewHolder = this.owner;
        // If the holder was rebound to another item before the load failed, boundId no longer
        // matches, so the newer item's image is left alone.
        if (Intrinsics.areEqual(heroViewHolder.boundId, this.clearKey)) {
            heroViewHolder.backdropReal.setImageDrawable(null);
        }
    }

    @Override
    public final void onSuccess(ImageRequest request, coil.request.SuccessResult result) {
        CinDetailAdapter.HeroViewHolder owner = this.owner;
        if (Intrinsics.areEqual(owner.boundId, this.gradientKey)) {
            // Stacks two PaintDrawable gradients, the first built with false and the second with
            // true as createGradient's first argument. Each pairs four stop positions with four
            // values; for example, the first layer has 0.98 at position 0.0 and holds 0.12 from
            // 0.78 to 1.0.
            LayerDrawable layers = new LayerDrawable(new PaintDrawable[]{ScrimDrawables.createGradient(false, new float[]{0.0f, 0.42f, 0.78f, 1.0f}, new float[]{0.98f, 0.75f, 0.12f, 0.12f}), ScrimDrawables.createGradient(true, new float[]{0.0f, 0.04f, 0.5f, 1.0f}, new float[]{1.0f, 1.0f, 0.3f, 0.5f})});
            owner.scrim.setBackground(layers);
            ImageView imageView = owner.backdropReal;
            Intrinsics.checkNotNullExpressionValue(imageView, "access$getReal$p(...)");
            // Runs only inside the boundId check, so a late success for an earlier binding neither
            // replaces the scrim nor restyles the view.
            HeroImageStyler.applyHeroStyle(imageView, 1.08f, 0.7f, 0.3f, 1.0f);
        }
    }
}

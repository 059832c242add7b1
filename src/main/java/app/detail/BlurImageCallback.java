/*
 * Coil image-request listener tied to one hero view holder: when the blurred backdrop loads, it
 * applies the hero style to that holder's blur ImageView. Start, cancel and error are ignored.
 */
package app.detail;

import kotlin.jvm.internal.Intrinsics;
import android.widget.ImageView;

import coil.request.ErrorResult;
import coil.request.ImageRequest;

public final class BlurImageCallback implements ImageRequest.Listener {
    public final CinDetailAdapter.HeroViewHolder owner;

    public BlurImageCallback(CinDetailAdapter.HeroViewHolder heroViewHolder) {
        this.owner = heroViewHolder;
    }

    @Override
    public final void onStart(ImageRequest request) {
    }

    @Override
    public final void onCancel(ImageRequest request) {
    }

    @Override
    public final void onError(ImageRequest request, ErrorResult result) {
    }

    @Override
    public final void onSuccess(ImageRequest request, coil.request.SuccessResult result) {
        ImageView imageView = this.owner.backdropBlur;
        Intrinsics.checkNotNullExpressionValue(imageView, "access$getBlur$p(...)");
        // Styling happens only on success, so a failed load leaves the blur view unstyled. These
        // factors differ from the 1.08, 0.7, 0.3, 1.0 that GradientImageCallback uses for the
        // sharp backdrop.
        HeroImageStyler.applyHeroStyle(imageView, 1.35f, 0.6f, 0.18f, 1.18f);
    }
}

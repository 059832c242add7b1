package app.home.cinematic;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.ImageView;

import coil.request.ErrorResult;
import coil.request.ImageRequest;
import coil.request.SuccessResult;

/**
 * Load listener of the sharp hero backdrop. It acts only while the binder still shows the item the
 * load was for: on success it crops the image and lays the scrim over it, on error it clears it.
 */
public final class BackdropLoadListener implements ImageRequest.Listener {
    public final HeroBinder binder;
    public final String errorId;
    public final ImageView errorTarget;
    public final String successId;
    public final View scrim;
    public final ImageView successTarget;

    public BackdropLoadListener(HeroBinder binder, String errorId, ImageView errorTarget, String successId, View scrim, ImageView successTarget) {
        this.binder = binder;
        this.errorId = errorId;
        this.errorTarget = errorTarget;
        this.successId = successId;
        this.scrim = scrim;
        this.successTarget = successTarget;
    }

    @Override
    public final void onStart(ImageRequest request) {
    }

    @Override
    public final void onCancel(ImageRequest request) {
    }

    @Override
    public final void onError(ImageRequest request, ErrorResult result) {
        if (Intrinsics.areEqual(this.binder.currentId, this.errorId)) {
            this.errorTarget.setImageDrawable(null);
        }
    }

    @Override
    public final void onSuccess(ImageRequest request, SuccessResult result) {
        if (Intrinsics.areEqual(this.binder.currentId, this.successId)) {
            this.scrim.setBackground(ScrimDrawables.createScrim());
            HeroBinder.applyCropMatrix(this.successTarget);
        }
    }
}

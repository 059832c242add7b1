/*
 * Fades the fragment's ambient background view when a Coil image request ends. The listener is
 * bound to one fragment and reads that fragment's ambientBackground each time a callback fires. A
 * successful load brings the view up to partial opacity. A failed load hides it. Start and cancel
 * leave the current alpha as it is.
 */
package app.vod.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import coil.request.ErrorResult;
import coil.request.ImageRequest;

public final class AmbientFadeListener implements ImageRequest.Listener {
    public final VodRowViewFragment fragment;

    public AmbientFadeListener(VodRowViewFragment vodRowViewFragment) {
        this.fragment = vodRowViewFragment;
    }

    @Override // coil.request.ImageRequest.Listener
    public final void onCancel(ImageRequest request) {
    }

    @Override // coil.request.ImageRequest.Listener
    public final void onStart(ImageRequest request) {
    }

    @Override // coil.request.ImageRequest.Listener
    public final void onSuccess(ImageRequest request, coil.request.SuccessResult result) {
        // The view is read when the callback fires, not when the listener is built, so it acts on
        // whatever background view the fragment holds at that moment.
        VodRowViewFragment vodRowViewFragment = this.fragment;
        View view = vodRowViewFragment.ambientBackground;
        if (view != null) {
            // The view is raised to 35% opacity over 400 ms rather than to full opacity, so it
            // stays a dimmed backdrop behind other content.
            view.animate().alpha(0.35f).setDuration(400L).start();
        } else {
            // Reaching this branch means the fragment's lateinit view was never assigned, so the
            // callback fails instead of skipping the fade.
            Intrinsics.throwUninitializedPropertyAccessException("ambientBackground");
            throw null;
        }
    }

    @Override // coil.request.ImageRequest.Listener
    public final void onError(ImageRequest request, ErrorResult loadResult) {
        VodRowViewFragment vodRowViewFragment = this.fragment;
        View view = vodRowViewFragment.ambientBackground;
        if (view != null) {
            // On error the view fades to fully transparent in 200 ms, half the time of the success
            // fade.
            view.animate().alpha(0.0f).setDuration(200L).start();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("ambientBackground");
            throw null;
        }
    }
}

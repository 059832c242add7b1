/*
 * When the animator it listens to ends, returns a ShimmerDrawable to rest. Both progress values go
 * to -1 so draw hides the band, the outline returns to strokeColor, and invalidateSelf requests a
 * redraw.
 */
package app.playback2;

import kotlin.jvm.internal.Intrinsics;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class ShimmerEndListener extends AnimatorListenerAdapter {
    public final ShimmerDrawable drawable;

    public ShimmerEndListener(ShimmerDrawable shimmerDrawable) {
    this.drawable = shimmerDrawable;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        ShimmerDrawable shimmerDrawable = this.drawable;
        shimmerDrawable.progress = -1.0f;
        shimmerDrawable.prevProgress = -1.0f;
        shimmerDrawable.strokePaint.setColor(shimmerDrawable.strokeColor);
        shimmerDrawable.invalidateSelf();
    }
}

/*
 * Makes each item RecyclerView adds fade from fully transparent to opaque over 200 ms on a
 * decelerating curve, then lets DefaultItemAnimator handle the rest of the add.
 */
package app.ui.movie;

import kotlin.jvm.internal.Intrinsics;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item animator that fades each item in from transparent over 200 ms.
 */
public final class FadeInItemAnimator extends androidx.recyclerview.widget.DefaultItemAnimator {
    @Override
    public final void onAddStarting(RecyclerView.ViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Alpha is forced to 0 before the animation starts, so a recycled view that was left
        // opaque still begins invisible.
        holder.itemView.setAlpha(0f);
        holder.itemView.animate()
            .alpha(1f)
            .setDuration(200)
            .setInterpolator(new DecelerateInterpolator())
            .start();
        super.onAddStarting(holder);
    }
}

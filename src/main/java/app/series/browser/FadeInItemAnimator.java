/*
 * Item animator that fades newly added rows in from transparent to opaque over 200 ms with a
 * decelerating curve.
 */
package app.series.browser;

import kotlin.jvm.internal.Intrinsics;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

public final class FadeInItemAnimator extends androidx.recyclerview.widget.DefaultItemAnimator {
 @Override
 public final void onAddStarting(RecyclerView.ViewHolder holder) {
  Intrinsics.checkNotNullParameter(holder, "holder");
  holder.itemView.setAlpha(0.0f);
  holder.itemView.animate().alpha(1.0f).setDuration(200L).setInterpolator(new DecelerateInterpolator()).start();
  // The super call still runs, so DefaultItemAnimator's own add handling is kept.
  super.onAddStarting(holder);
 }
}

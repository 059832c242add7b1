/*
 * Ends a spotlight width animation. If the ended animator is still the adapter's current one, it
 * clears the adapter's animator, legs and commonWidth. It then sets each leg's card to its target
 * width and asks the RecyclerView, when attached, to lay out again.
 */
package app.home.cinematic;

import kotlin.jvm.internal.Intrinsics;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;
import java.util.List;

public final class SpotlightAnimationListener extends AnimatorListenerAdapter {

    public final SpotlightAdapter adapter;

    public SpotlightAnimationListener(SpotlightAdapter spotlightAdapter) {
        this.adapter = spotlightAdapter;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        SpotlightAdapter spotlightAdapter = this.adapter;
        // A cancelled or replaced animator also ends here. This identity check keeps it from
        // touching legs that now belong to a newer animation.
        if (spotlightAdapter.animator != animator) {
            return;
        }
        spotlightAdapter.animator = null;
        List snapshots = a4.s_2.b0(spotlightAdapter.pendingSnapshots);
        spotlightAdapter.pendingSnapshots.clear();
        spotlightAdapter.commonWidth = -1;
        Iterator it = snapshots.iterator();
        while (it.hasNext()) {
            SpotlightAdapter.ItemSnapshot itemSnapshot = (SpotlightAdapter.ItemSnapshot) it.next();
            SpotlightAdapter.CardViewHolder cardViewHolder = itemSnapshot.holder;
            cardViewHolder.setCardWidth(itemSnapshot.targetWidth);
            // Only cards ending at collapsedWidth get setExpanded(false). A card ending expanded
            // was already switched by focusCard, so its look is kept.
            if (itemSnapshot.targetWidth == cardViewHolder.collapsedWidth) {
                cardViewHolder.setExpanded(false);
            }
        }
        RecyclerView recyclerView = spotlightAdapter.recyclerView;
        if (recyclerView != null) {
            recyclerView.requestLayout();
        }
    }
}

/*
 * Makes the fragment re-evaluate its navigation visibility on every scroll callback from the
 * RecyclerView it is attached to, whatever the dx and dy values are.
 */
package app.home.cinematic;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;

public final class LaneScrollListener extends RecyclerView.OnScrollListener {
    public final CinematicHomeFragment fragment;

    public LaneScrollListener(CinematicHomeFragment cinematicHomeFragment) {
        this.fragment = cinematicHomeFragment;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        int zeroIndex = CinematicHomeFragment.ZERO_INDEX;
        this.fragment.updateNavVisibility();
    }
}

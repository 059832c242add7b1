/*
 * One-shot layout listener that moves focus to the first attached row of the songs recycler once
 * that recycler has laid out. It unregisters itself at the start of its first callback, so later
 * layouts leave focus alone.
 */
package karaoke;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public final class FirstChildFocuser implements ViewTreeObserver.OnGlobalLayoutListener {
    public final KaraokeFragment owner;

    public FirstChildFocuser(KaraokeFragment karaokeFragment) {
        this.owner = karaokeFragment;
    }

    @Override
    public final void onGlobalLayout() {
        KaraokeFragment karaokeFragment = this.owner;
        View view = karaokeFragment.songsRecycler;
        View childAt = null;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("songsRecycler");
            throw null;
        }
        // Removed before the child check, so the listener fires only once even when that first
        // layout has no rows.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ViewGroup viewGroup2 = karaokeFragment.songsRecycler;
        if (viewGroup2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("songsRecycler");
            throw null;
        }
        // With no children yet, nothing receives focus, and because the listener is already
        // removed there is no retry on a later layout.
        if (viewGroup2.getChildCount() > 0) {
            ViewGroup viewGroup3 = karaokeFragment.songsRecycler;
            if (viewGroup3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("songsRecycler");
                throw null;
            }
            childAt = viewGroup3.getChildAt(0);
        }
        if (childAt != null) {
            childAt.requestFocus();
        }
    }
}

/*
 * Restores focus to the centre cell of the home screen. If the focused card is valid and the popup
 * is not showing, it also passes that card's destination to the popup. The root and centre views
 * and the lifecycle owner are captured when the task is created. Work proceeds only if the
 * fragment still shows those same views and both are attached. The owner must also be at least
 * RESUMED, and the centre's requestFocus call must succeed.
 */
package home;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.elrenix.tvplayer.data.models.MenuCard;

import java.util.List;

public final class ResumeFocusTask implements Runnable {
    public final HomeHenSoftFragment fragment;
    public final View root;
    public final View center;
    public final LifecycleOwner owner;
    public final HenSoftPopupManager popup;

    public ResumeFocusTask(HomeHenSoftFragment fragment, View root, View center, LifecycleOwner owner, HenSoftPopupManager popup) {
        this.fragment = fragment;
        this.root = root;
        this.center = center;
        this.owner = owner;
        this.popup = popup;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HomeHenSoftFragment fragment = this.fragment;
        View root = this.root;
        View center = this.center;
        LifecycleOwner owner = this.owner;
        HenSoftPopupManager popup = this.popup;
        // skip if the views captured on resume have been replaced meanwhile
        if (fragment.getView() == root) {
            View cellCenter = fragment.cellCenter;
            // The conditions short-circuit in order, so requestFocus is attempted only after every
            // earlier check passes.
            if (cellCenter == center && root.isAttachedToWindow() && center.isAttachedToWindow()
                    && owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)
                    && center.requestFocus()) {
                List<MenuCard> list = fragment.getMenuCards();
                int index = fragment.getFocusIndex();
                // A focus index of -1 or one at or past the list size yields no card, so the popup
                // is left alone.
                MenuCard card = index >= 0 && index < list.size() ? list.get(index) : null;
                if (card != null && !popup.getShowing()) {
                    // The owner's lifecycle scope is handed over, so any coroutine work the popup
                    // starts is tied to that owner.
                    popup.onIconFocused(card.getDestination(), androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(owner), false);
                }
            }
        }
    }
}

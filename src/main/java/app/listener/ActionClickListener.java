/*
 * Dispatches each click on a kind code fixed at construction; the untyped target is cast only
 * inside the matching case, so a wrong target type fails at the first click, not at construction.
 */
package app.listener;

import androidx.leanback.widget.Action;
import androidx.leanback.widget.OnActionClickedListener;

import com.elrenix.tvplayer.ui.details.VodDetailsFragment;

/**
 * Leanback action-click listener; kind 8 hands the clicked action to the VOD details screen's
 * handleActionClick.
 */
public final class ActionClickListener implements OnActionClickedListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onActionClicked(Action action) {
        switch (this.kind) {
            case 8:
                ((VodDetailsFragment) this.target).handleActionClick(action);
                return;
            default:
                // Any other kind fails loudly; kind 3 throws "kind 3".
                throw new UnsupportedOperationException("kind " + this.kind);
        }
    }
}

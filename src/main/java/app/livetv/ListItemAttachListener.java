/*
 * Gives each channel row a KeyNavigationListener (mode 1) while it is attached to the window and
 * clears the key listener when it detaches, so a detached row holds no key handler.
 */
package app.livetv;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

public final class ListItemAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
    public final LiveTvFragment fragment;

    public ListItemAttachListener(LiveTvFragment liveTvFragment) {
        this.fragment = liveTvFragment;
    }

    @Override
    public final void onChildViewAttachedToWindow(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        view.setOnKeyListener(new KeyNavigationListener(this.fragment, 1));
    }

    @Override
    public final void onChildViewDetachedFromWindow(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        view.setOnKeyListener(null);
    }
}

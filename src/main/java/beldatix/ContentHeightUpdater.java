/*
 * Runs one of two fragment tasks, chosen by action, when posted as a Runnable. Action 0 measures
 * the content panel's free space below the header and the panel's second child and turns it into a
 * track row height. Any other action clears the fragment's seeking flag. Action 0 needs views that
 * are already laid out, because getHeight returns 0 before layout, and the new height only affects
 * rows created afterwards.
 */
package beldatix;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class ContentHeightUpdater implements Runnable {
    public final int action;
    public final BeldaTixFragment fragment;

    public ContentHeightUpdater(BeldaTixFragment beldaTixFragment, int i) {
        this.action = i;
        this.fragment = beldaTixFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i2 = this.action;
        BeldaTixFragment beldaTixFragment = this.fragment;
        switch (i2) {
            case 0:
                int i3 = BeldaTixFragment.nextId;
                Intrinsics.checkNotNullParameter(beldaTixFragment, "this$0");
                TextView textView = beldaTixFragment.contentHeader;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("contentHeader");
                    throw null;
                }
                int height = textView.getHeight();
                ViewGroup viewGroup = beldaTixFragment.contentPanel;
                if (viewGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("contentPanel");
                    throw null;
                }
                View childAt = viewGroup.getChildAt(1);
                // The panel's second child, if there is one, is added to the header height; a
                // missing child counts as 0.
                int height2 = (childAt != null ? childAt.getHeight() : 0) + height;
                ViewGroup viewGroup2 = beldaTixFragment.contentPanel;
                if (viewGroup2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("contentPanel");
                    throw null;
                }
                int height3 = viewGroup2.getHeight() - height2;
                // Example: a 900 px panel with a 60 px header and a 40 px second child leaves 800
                // px, giving rows of 57 px by integer division. With no space left, itemHeight
                // keeps its old value.
                if (height3 > 0) {
                    AudioTrackAdapter audioTrackAdapter = beldaTixFragment.trackAdapter;
                    if (audioTrackAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("trackAdapter");
                        throw null;
                    }
                    // Fit 14 track rows into the space left below the header.
                    audioTrackAdapter.itemHeight = height3 / 14;
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(beldaTixFragment, "this$0");
                beldaTixFragment.seeking = false;
                return;
        }
    }
}

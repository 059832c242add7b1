package beldatix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Runs on behalf of the fragment: action 0 sizes track rows to the panel's free space, and any
 * other action clears pendingScroll.
 */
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
                m4.k_2.f("this$0", beldaTixFragment);
                TextView textView = beldaTixFragment.contentHeader;
                if (textView == null) {
                    m4.k_2.k("contentHeader");
                    throw null;
                }
                int height = textView.getHeight();
                ViewGroup viewGroup = beldaTixFragment.contentPanel;
                if (viewGroup == null) {
                    m4.k_2.k("contentPanel");
                    throw null;
                }
                View childAt = viewGroup.getChildAt(1);
                // A missing second child counts as zero height, so only the header is subtracted
                // from the panel.
                int height2 = (childAt != null ? childAt.getHeight() : 0) + height;
                ViewGroup viewGroup2 = beldaTixFragment.contentPanel;
                if (viewGroup2 == null) {
                    m4.k_2.k("contentPanel");
                    throw null;
                }
                int height3 = viewGroup2.getHeight() - height2;
                // When the header and second child fill the panel, itemHeight keeps its previous
                // value. Example: panel 700 px, used 140 px, gives 560 / 14 = 40 px per row,
                // rounded down.
                if (height3 > 0) {
                    AudioTrackAdapter audioTrackAdapter = beldaTixFragment.trackAdapter;
                    if (audioTrackAdapter == null) {
                        m4.k_2.k("trackAdapter");
                        throw null;
                    }
                    // Fit 14 track rows into the space left below the header.
                    audioTrackAdapter.itemHeight = height3 / 14;
                    return;
                }
                return;
            default:
                m4.k_2.f("this$0", beldaTixFragment);
                beldaTixFragment.seeking = false;
                return;
        }
    }
}

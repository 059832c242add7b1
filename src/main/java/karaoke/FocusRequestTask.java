/*
 * Runnable that moves focus to the row at a stored adapter position in a fragment's list. kind 0
 * targets a KaraokeFragment's songs list, and any other value targets a VodRowViewFragment's
 * content list. Either list must already be set, or an uninitialized-property exception is thrown.
 */
package karaoke;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import app.vod.ui.VodRowViewFragment;

public final class FocusRequestTask implements Runnable {
    public final int kind;
    public final androidx.fragment.app.Fragment fragment;
    public final int position;

    public FocusRequestTask(androidx.fragment.app.Fragment fragment, int position, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int i = this.position;
        androidx.fragment.app.Fragment fragment = this.fragment;
        // The fragment is cast according to kind, so a kind that does not match the fragment's
        // actual type fails with a ClassCastException.
        switch (kind) {
        case 0: {
            KaraokeFragment karaokeFragment = (KaraokeFragment) fragment;
            int defaultFlags = KaraokeFragment.DEFAULT_FLAGS;
            Intrinsics.checkNotNullParameter(karaokeFragment, "this$0");
            RecyclerView songsRecycler = karaokeFragment.songsRecycler;
            if (songsRecycler == null) {
                Intrinsics.throwUninitializedPropertyAccessException("songsRecycler");
                throw null;
            }
            // Returns null when the row at that position is not laid out, such as when it is
            // scrolled off screen, and then focus is left unchanged.
            RecyclerView.ViewHolder vh = songsRecycler.findViewHolderForAdapterPosition(i);
            View view = vh != null ? vh.itemView : null;
            if (view != null) {
                view.requestFocus();
            }
            return;
        }
        // Every kind other than 0 falls here, not just 1.
        default: {
            VodRowViewFragment rowFragment = (VodRowViewFragment) fragment;
            int rowFocusIndex = VodRowViewFragment.ROW_FOCUS_INDEX;
            Intrinsics.checkNotNullParameter(rowFragment, "this$0");
            RecyclerView contentList = rowFragment.contentList;
            if (contentList == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentList");
                throw null;
            }
            RecyclerView.ViewHolder vh = contentList.findViewHolderForAdapterPosition(i);
            View view = vh != null ? vh.itemView : null;
            if (view != null) {
                view.requestFocus();
            }
        }
        }
    }
}

/*
 * Vertical layout manager for the karaoke song list that limits D-pad focus movement. Pressing up
 * on the first row or down on the last row keeps focus where it is. In the fragment's transparent
 * mode, moving down is also blocked when the next song in the adapter's current list has an empty
 * singer. All other moves use the default focus search.
 */
package com.elrenix.tvplayer.ui.karaoke;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;

import com.elrenix.tvplayer.data.models.KaraokeSong;

import java.util.List;

import karaoke.KaraokeFragment;


public final class KaraokeFragment$setupSongsList$layoutManager$1 extends LinearLayoutManager {
    public final KaraokeFragment fragment;

    public KaraokeFragment$setupSongsList$layoutManager$1(KaraokeFragment karaokeFragment) {
        // Orientation 1 is vertical, with items not reversed.
        super(karaokeFragment.requireContext(), 1, false);
        this.fragment = karaokeFragment;
    }

    @Override
    public final View onInterceptFocusSearch(View focused, int i) {
        Intrinsics.checkNotNullParameter(focused, "focused");
        if (i == View.FOCUS_DOWN) {
            // This is the adapter position of the focused row, which is compared against the item
            // count below.
            int position = getPosition(focused);
            if (position == getItemCount() - 1) {
                return focused;
            }
            KaraokeFragment karaokeFragment = this.fragment;
            if (karaokeFragment.transparentMode) {
                int i2 = position + 1;
                if (i2 < getItemCount()) {
                    ListAdapter songAdapter = karaokeFragment.songAdapter;
                    if (songAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("songAdapter");
                        throw null;
                    }
                    List currentList = songAdapter.getCurrentList();
                    Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
                    KaraokeSong karaokeSong2 = (KaraokeSong) a4.s_2.N(i2, currentList);
                    // Returning the focused view keeps focus in place. For example, with rows 0..4
                    // and focus on row 2, an empty singer at row 3 stops the move down. A null
                    // entry lets the default search go ahead.
                    if (karaokeSong2 != null && karaokeSong2.getSinger().length() == 0) {
                        return focused;
                    }
                }
            }
        }
        if (i == View.FOCUS_UP) {
            // Row 0 keeps focus when pressing up; any other row uses the default search.
            return getPosition(focused) == 0 ? focused : super.onInterceptFocusSearch(focused, i);
        }
        return super.onInterceptFocusSearch(focused, i);
    }
}

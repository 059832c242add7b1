package androidx.media3.common.util;

import android.view.View;

import app.ui.dispatch.ViewActionRunnable2;

import com.elrenix.tvplayer.data.models.KaraokeSong;

import com.elrenix.tvplayer.ui.series.SelectionListFragment;

import java.util.List;

import karaoke.KaraokeFragment;

/**
 * R8-merged app lambda (not a media3 class): 4 = show a karaoke song list (SongListConsumer):
 * submit it, show the empty text when it has no songs, go back to the top after a new letter and
 * refresh the headers; 6 = after the episode list is committed, post the
 * selection list's focus step.
 */
public final class g_2 implements Runnable {
    public final Object a;
    public final int kind;
    public final Object b;

    public g_2(Object a, int kind, Object b) {
        this.a = a;
        this.kind = kind;
        this.b = b;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4: {
                KaraokeFragment fragment = (KaraokeFragment) a;
                List<KaraokeSong> songs = (List<KaraokeSong>) b;
                if (!fragment.isAdded()) {
                    return;
                }
                fragment.songAdapter.submitList(songs);
                fragment.emptyText.setVisibility(songs.isEmpty() ? View.VISIBLE : View.GONE);
                if (fragment.hasPendingScroll) {
                    fragment.hasPendingScroll = false;
                    fragment.songsRecycler.scrollToPosition(0);
                }
                fragment.updateHeaders();
                return;
            }
            case 6: {
                SelectionListFragment fragment = (SelectionListFragment) a;
                fragment.selectionList.post(new ViewActionRunnable2(9, fragment));
                return;
            }
            default:
                throw new UnsupportedOperationException("kind " + kind);
        }
    }
}

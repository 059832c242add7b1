/*
 * Brings a given channel into view in the live TV channel list and then focuses it. It looks the
 * channel up by id in the adapter's current list, or falls back to the first channel with a
 * non-empty name. It then scrolls there and posts a FocusRequestRunnable of kind 0 for that index,
 * so focus is requested after the scroll is laid out.
 */
package app.livetv;

import android.view.View;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.elrenix.tvplayer.data.models.Channel;

import java.util.Iterator;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

public final class ScrollToChannelRunnable implements Runnable {
    /**
     * When false, run does nothing.
     */
    public final boolean hasChannel;
    public final String channelId;
    public final LiveTvFragment fragment;

    public ScrollToChannelRunnable(boolean hasChannel, String channelId, LiveTvFragment liveTvFragment) {
        this.hasChannel = hasChannel;
        this.channelId = channelId;
        this.fragment = liveTvFragment;
    }

    @Override
    public final void run() {
        int targetIndex;
        Intrinsics.checkNotNullParameter(this.fragment, "this$0");
        boolean hasChannel = this.hasChannel;
        if (!hasChannel) {
            return;
        }
        String id = this.channelId;
        if (id == null) {
            return;
        }
        LiveTvFragment liveTvFragment = this.fragment;
        ListAdapter listAdapter = liveTvFragment.channelAdapter;
        if (listAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("channelAdapter");
            throw null;
        }
        Iterable iterable = listAdapter.getCurrentList();
        Intrinsics.checkNotNullExpressionValue(iterable, "getCurrentList(...)");
        Iterator iterator = iterable.iterator();
        int index = 0;
        // Linear search by id. index ends at the first match, or at -1 when the list runs out.
        // With ids A, B, C and id C, index becomes 2.
        do {
            targetIndex = -1;
            if (!iterator.hasNext()) {
                index = targetIndex;
                break;
            }
            Channel channel = (Channel) iterator.next();
            if (Intrinsics.areEqual(channel.getId(), id)) break;
            ++index;
        } while (true);
        targetIndex = index;
        if (index < 0) {
            // Fall back to the first channel that has a name.
            ListAdapter listAdapter2 = liveTvFragment.channelAdapter;
            if (listAdapter2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("channelAdapter");
                throw null;
            }
            Iterable iterable2 = listAdapter2.getCurrentList();
            Intrinsics.checkNotNullExpressionValue(iterable2, "getCurrentList(...)");
            Iterator iterator2 = iterable2.iterator();
            int nameIndex = 0;
            do {
                if (!iterator2.hasNext()) {
                    index = -1;
                    break;
                }
                Object obj = iterator2.next();
                // A channel with an empty name is skipped. For names "" and "News", the fallback
                // index is 1.
                if (((Channel) obj).getName().length() > 0) {
                    index = nameIndex;
                    break;
                }
                ++nameIndex;
            } while (true);
            targetIndex = index;
        }
        index = targetIndex;
        // An empty list, or one where no id matches and no channel has a name, leaves nothing to
        // scroll to.
        if (targetIndex < 0) {
            return;
        }
        RecyclerView recyclerView = liveTvFragment.channelsRecycler;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
            throw null;
        }
        // scrollToPosition only brings the row into view. The focus step is posted so it runs
        // after the resulting layout, when the row's holder can be found.
        recyclerView.scrollToPosition(index);
        View view = liveTvFragment.channelsRecycler;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("channelsRecycler");
            throw null;
        }
        FocusRequestRunnable focusPositionRunnable = new FocusRequestRunnable(liveTvFragment, index, 0);
        view.post(focusPositionRunnable);
    }
}

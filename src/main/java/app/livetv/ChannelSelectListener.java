/*
 * Handles picking a channel from the live-TV list. Picking the channel that is already selected,
 * while the fragment's static resume state is not exhausted, goes to reselectChannel. Otherwise,
 * if canSelectChannel allows it, the channel becomes selected, the adapter is told the current
 * channel, its index in the active list is stored as focusedIndex, and updatePreview, the playing
 * flag, startPlayback and playChannel follow in that order. Channels with an empty name are
 * ignored.
 */
package app.livetv;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.ListAdapter;

import app.log.AppLog;

import com.elrenix.tvplayer.data.models.Channel;

import java.util.Iterator;
import java.util.List;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

public final class ChannelSelectListener extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final LiveTvFragment fragment;

    public ChannelSelectListener(LiveTvFragment liveTvFragment) {
        super(1);
        this.fragment = liveTvFragment;
    }

    @Override
    public final Object invoke(Object item) {
        Channel channel = (Channel) item;
        Intrinsics.checkNotNullParameter(channel, "channel");
        // Empty-named rows are skipped here, just as the page commit tasks leave them out of their
        // row count.
        if (channel.getName().length() > 0) {
            LiveTvFragment liveTvFragment = this.fragment;
            if (Intrinsics.areEqual(liveTvFragment.selectedChannelId, channel.getId()) && !LiveTvFragment.resumeState.exhausted) {
                liveTvFragment.reselectChannel(channel);
            } else if (liveTvFragment.canSelectChannel()) {
                liveTvFragment.selectedChannelId = channel.getId();
                ChannelListAdapter channelAdapter = liveTvFragment.channelAdapter;
                if (channelAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelAdapter");
                    throw null;
                }
                channelAdapter.setCurrentChannel(channel.getId());
                // index stays -1 when the channel is not in the searched list, and focusedIndex is
                // then stored as -1, which LayoutRefreshTask treats as nothing to restore.
                int index = -1;
                if (liveTvFragment.isPaged) {
                    int position = 0;
                    // In paged mode the full channel list, not the visible page, becomes
                    // activeList, so focusedIndex is an overall index that LayoutRefreshTask later
                    // splits into a page and an offset.
                    for (Iterator it = (liveTvFragment.activeList = liveTvFragment.channels).iterator(); it.hasNext();) {
                        Channel other = (Channel) it.next();
                        if (Intrinsics.areEqual(other.getId(), channel.getId())) {
                            index = position;
                            break;
                        }
                        position++;
                    }
                    liveTvFragment.focusedIndex = index;
                } else {
                    List currentList;
                    // Without paging the index is looked up in the cached list when useCachedList
                    // is set, otherwise in the list the adapter currently holds.
                    if (liveTvFragment.useCachedList) {
                        currentList = liveTvFragment.cachedList;
                    } else {
                        ListAdapter adapter = liveTvFragment.channelAdapter;
                        if (adapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("channelAdapter");
                            throw null;
                        }
                        currentList = adapter.getCurrentList();
                        Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
                    }
                    liveTvFragment.activeList = currentList;
                    Iterator it = currentList.iterator();
                    int position = 0;
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        if (Intrinsics.areEqual(((Channel) it.next()).getId(), channel.getId())) {
                            index = position;
                            break;
                        }
                        position++;
                    }
                    liveTvFragment.focusedIndex = index;
                }
                liveTvFragment.updatePreview(channel);
                liveTvFragment.isPlaying = true;
                liveTvFragment.startPlayback();
                liveTvFragment.playChannel(channel);
                AppLog.INSTANCE.log("LiveTvFragment: Selected and playing channel - " + channel.getName());
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}

/*
 * One focus listener class serves two adapters: the position field selects the branch, and holder,
 * adapter and item are cast to the types that branch expects. Value 0 handles audio track rows and
 * any other value handles channel rows. Each branch reads the holder's current binding position
 * and drops the event when it is -1, records or clears the focused index on the adapter, restyles
 * the row, calls the adapter's focus callback on gain, and animates scale. If position and the
 * object types disagree, the first focus change throws ClassCastException.
 */
package beldatix;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import app.livetv.ChannelListAdapter;

import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.data.models.AudioTrack;
import com.elrenix.tvplayer.data.models.Channel;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    /**
     * Selects the branch in onFocusChange rather than holding a row index; the row index is read
     * from the holder on each event.
     */
    public final int position;
    public final RecyclerView.ViewHolder holder;
    public final androidx.recyclerview.widget.ListAdapter adapter;
    public final Object item;

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        int i = position;
        Object obj1 = item;
        Object obj = adapter;
        Object obj2 = holder;
        ViewGroup viewgroup;
        switch (i)
        {
        default:
            ChannelListAdapter.ChannelViewHolder channelHolder = (ChannelListAdapter.ChannelViewHolder)obj2;
            ChannelListAdapter channelAdapter = (ChannelListAdapter)obj;
            Channel channel = (Channel)obj1;
            Intrinsics.checkNotNullParameter(channelHolder, "$holder");
            Intrinsics.checkNotNullParameter(channelAdapter, "this$0");
            // Read per event because the row may have moved since it was bound; -1 means the
            // holder has no position and the event is ignored.
            i = channelHolder.getBindingAdapterPosition();
            if (i != -1)
            {
                // Captured before any update so the row that held focus earlier can be redrawn at
                // the end.
                int k = channelAdapter.focusedIndex;
                boolean tvLayout = channelAdapter.isTvLayout;
                if (hasFocus)
                {
                    channelAdapter.focusedIndex = i;
                    if (channelHolder.tvLayout)
                    {
                        boolean playing = channelHolder.isPlaying;
                        channelHolder.applyRowStyle(channelHolder.rowHeight, true, playing);
                    }
                    channelHolder.applyTextColor(channelHolder.itemView.isSelected(), true);
                    Intrinsics.checkNotNull(channel);
                    channelAdapter.onChannelFocus.invoke(channel, Integer.valueOf(i));
                    // In the non-TV layout the whole row scales up 2% over 150 ms on gain and back
                    // to normal on loss; in the TV layout the row is restyled through
                    // applyRowStyle instead.
                    if (!tvLayout)
                    {
                        view.animate().scaleX(1.02F).scaleY(1.02F).setDuration(150L).setInterpolator(new DecelerateInterpolator()).start();
                    }
                } else
                {
                    // Cleared only if the adapter still points at this row, so an index already
                    // taken by the newly focused row is kept.
                    if (k == i)
                    {
                        channelAdapter.focusedIndex = -1;
                    }
                    if (channelHolder.tvLayout)
                    {
                        boolean playing = channelHolder.isPlaying;
                        channelHolder.applyRowStyle(channelHolder.rowHeight, false, playing);
                    }
                    channelHolder.applyTextColor(channelHolder.itemView.isSelected(), false);
                    if (!tvLayout)
                    {
                        view.animate().scaleX(1.0F).scaleY(1.0F).setDuration(150L).setInterpolator(new DecelerateInterpolator()).start();
                    }
                }
                // Redraw the row that previously had focus
                if (k != -1 && k != i)
                {
                    // Example: focus moving from row 3 to row 4 with the gain arriving first gives
                    // k = 3 and i = 4, so row 3 is rebound; a loss arriving on row 3 after that
                    // gives k = 4, so row 4 is rebound.
                    channelAdapter.notifyItemChanged(k);
                    return;
                }
            }
            break;

        case 0: // '\0'
            AudioTrackAdapter.TrackViewHolder trackHolder = (AudioTrackAdapter.TrackViewHolder)obj2;
            AudioTrackAdapter trackAdapter = (AudioTrackAdapter)obj;
            AudioTrack track = (AudioTrack)obj1;
            Intrinsics.checkNotNullParameter(trackHolder, "$holder");
            Intrinsics.checkNotNullParameter(trackAdapter, "this$0");
            // The track branch applies the same guard on the binding position.
            int j = trackHolder.getBindingAdapterPosition();
            if (j != -1)
            {
                if (hasFocus)
                {
                    trackAdapter.focusedPosition = j;
                    // Cinematic rows swap the row background between the focused and unfocused
                    // drawables.
                    if (trackHolder.cinematicStyle)
                    {
                        trackHolder.itemView.setBackgroundResource(R.drawable.hs_row_focused);
                    }
                    // The text style depends on both the focus state and whether this row is the
                    // active track.
                    trackHolder.updateTextStyle(true, trackHolder.isActive);
                    Intrinsics.checkNotNull(track);
                    trackAdapter.onTrackFocused.invoke(track, Integer.valueOf(j));
                } else
                {
                    if (trackAdapter.focusedPosition == j)
                    {
                        trackAdapter.focusedPosition = -1;
                    }
                    if (trackHolder.cinematicStyle)
                    {
                        trackHolder.itemView.setBackgroundResource(R.drawable.hs_row_week_nodate);
                    }
                    trackHolder.updateTextStyle(false, trackHolder.isActive);
                }
                // Compact rows grow 15% taller and 1% wider over 100 ms with elevation held at 0;
                // the child factors below cancel these, since 1.15 × 0.86956525 and 1.01 ×
                // 0.990099 each come to about 1.
                if (trackAdapter.compactStyle)
                {
                    View itemView = trackHolder.itemView;
                    if (itemView instanceof ViewGroup)
                    {
                        viewgroup = (ViewGroup)itemView;
                    } else
                    {
                        // The item may not be a ViewGroup; then there is no child to counter-scale
                        // and only the item animates.
                        viewgroup = null;
                    }
                    View child;
                    if (viewgroup != null)
                    {
                        child = viewgroup.getChildAt(0);
                    } else
                    {
                        child = null;
                    }
                    // The first child gets the inverse scale so its content keeps its size
                    if (hasFocus)
                    {
                        trackHolder.itemView.animate().scaleY(1.15F).scaleX(1.01F).setDuration(100L).start();
                        if (child != null)
                        {
                            ViewPropertyAnimator animator = child.animate();
                            if (animator != null)
                            {
                                animator = animator.scaleY(0.86956525F);
                                if (animator != null)
                                {
                                    animator = animator.scaleX(0.990099F);
                                    if (animator != null)
                                    {
                                        animator = animator.setDuration(100L);
                                        if (animator != null)
                                        {
                                            animator.start();
                                        }
                                    }
                                }
                            }
                        }
                    } else
                    {
                        trackHolder.itemView.animate().scaleY(1.0F).scaleX(1.0F).setDuration(100L).start();
                        if (child != null)
                        {
                            ViewPropertyAnimator animator = child.animate();
                            if (animator != null)
                            {
                                animator = animator.scaleY(1.0F);
                                if (animator != null)
                                {
                                    animator = animator.scaleX(1.0F);
                                    if (animator != null)
                                    {
                                        animator = animator.setDuration(100L);
                                        if (animator != null)
                                        {
                                            animator.start();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    trackHolder.itemView.setElevation(0.0F);
                } else
                {
                    // Non-compact rows scale by 2% and lift to elevation 2 on gain, both undone on
                    // loss; unlike the channel branch, no other row is redrawn here.
                    float scale;
                    if (hasFocus)
                    {
                        scale = 1.02F;
                    } else
                    {
                        scale = 1.0F;
                    }
                    trackHolder.itemView.animate().scaleX(scale).scaleY(scale).setDuration(150L).start();
                    float f;
                    if (hasFocus)
                    {
                        f = 2.0F;
                    } else
                    {
                        f = 0.0F;
                    }
                    trackHolder.itemView.setElevation(f);
                    return;
                }
            }
            break;
        }
    }

    /**
     * Argument order is holder, adapter, item, then the branch selector.
     */
    public FocusChangeListener(RecyclerView.ViewHolder holder, androidx.recyclerview.widget.ListAdapter adapter, Object item, int position) {
        this.position = position;
        this.holder = holder;
        this.adapter = adapter;
        this.item = item;
    }
}

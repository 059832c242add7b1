/*
 * Shared click listener whose clickType picks the call: 0 passes the track to the track adapter's
 * onTrackSelected, 1 passes a movie file row's file to a stored one-argument function, and any
 * other value passes the channel to the channel adapter's onChannelClick. owner and payload must
 * have the types the chosen branch casts them to, or the click throws.
 */
package beldatix;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import app.detail.DetailRow;
import app.livetv.ChannelListAdapter;

import com.elrenix.tvplayer.data.models.AudioTrack;
import com.elrenix.tvplayer.data.models.Channel;

public final class ItemClickListener2 implements View.OnClickListener {
    public final int clickType;
    public final Object owner;
    public final Object payload;

    @Override
    public final void onClick(View view)
    {
        switch (clickType)
        {
            case 0:
                AudioTrackAdapter trackAdapter = (AudioTrackAdapter)owner;
                AudioTrack audiotrack = (AudioTrack)payload;
                Intrinsics.checkNotNullParameter(trackAdapter, "this$0");
                // A null track payload throws here instead of reaching the callback; the channel
                // branch checks the same way.
                Intrinsics.checkNotNull(audiotrack);
                trackAdapter.onTrackSelected.invoke(audiotrack);
                return;
            case 1: // '\001'
                kotlin.jvm.functions.Function1 onFileClick = (kotlin.jvm.functions.Function1)owner;
                DetailRow.MovieFileRow row = (DetailRow.MovieFileRow)payload;
                Intrinsics.checkNotNullParameter(onFileClick, "$onFileClick");
                Intrinsics.checkNotNullParameter(row, "$row");
                onFileClick.invoke(row.file);
                return;
            default:
                ChannelListAdapter channellistadapter = (ChannelListAdapter)owner;
                Channel channel = (Channel)payload;
                Intrinsics.checkNotNullParameter(channellistadapter, "this$0");
                Intrinsics.checkNotNull(channel);
                channellistadapter.onChannelClick.invoke(channel);
                return;
        }
    }

    /**
     * The int comes second but selects the branch; the owner comes first and the payload last.
     */
    public ItemClickListener2(Object obj, int i, Object data)
    {
        clickType = i;
        owner = obj;
        payload = data;
    }
}

package beldatix;

import android.view.View;

import app.detail.DetailRow;
import app.livetv.ChannelListAdapter;

import com.elrenix.tvplayer.data.models.AudioTrack;
import com.elrenix.tvplayer.data.models.Channel;

/**
 * One click listener for three row kinds, picked by clickType. 0 is a track row in
 * AudioTrackAdapter. 1 is a movie file row whose callback gets row.file. Any other value is a
 * channel row. owner and payload must match that kind, or the casts fail.
 */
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
                m4.k_2.f("this$0", trackAdapter);
                m4.k_2.c(audiotrack);
                trackAdapter.onTrackSelected.invoke(audiotrack);
                return;
            case 1: // '\001'
                kotlin.jvm.functions.Function1 onFileClick = (kotlin.jvm.functions.Function1)owner;
                DetailRow.MovieFileRow row = (DetailRow.MovieFileRow)payload;
                m4.k_2.f("$onFileClick", onFileClick);
                m4.k_2.f("$row", row);
                onFileClick.invoke(row.file);
                return;
            default:
                ChannelListAdapter channellistadapter = (ChannelListAdapter)owner;
                Channel channel = (Channel)payload;
                m4.k_2.f("this$0", channellistadapter);
                m4.k_2.c(channel);
                channellistadapter.onChannelClick.invoke(channel);
                return;
        }
    }

    public ItemClickListener2(Object obj, int i, Object data)
    {
        clickType = i;
        owner = obj;
        payload = data;
    }
}

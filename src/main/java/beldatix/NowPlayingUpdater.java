/*
 * Refreshes the fragment's now-playing area when the current track changes, with null meaning
 * nothing is playing. It sets the track name, resets the seek bar and writes the time label, then
 * gives the track adapter the new active track id and the selected album id, and redraws the rows
 * of the old and new active tracks. Every fragment field it reads throws if not yet initialized,
 * so it must run only after the fragment has set up its views, adapter and view model.
 */
package beldatix;

import kotlin.jvm.internal.Intrinsics;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrenix.tvplayer.data.models.AudioAlbum;
import com.elrenix.tvplayer.data.models.AudioTrack;

import java.util.Iterator;
import java.util.List;

public final class NowPlayingUpdater extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final BeldaTixFragment fragment;

    public NowPlayingUpdater(BeldaTixFragment audioclubfragment)
    {
        super(1);
        fragment = audioclubfragment;
    }

    @Override
    public final Object invoke(Object obj)
    {
        AudioTrack track = (AudioTrack)obj;
        Object shown;
        // A track shows its name and a label of 0:00 against its formatted duration; shown becomes
        // Unit so the reset branch below is skipped.
        if (track != null) {
            TextView trackName = fragment.nowPlayingTrackName;
            if (trackName == null) {
                Intrinsics.throwUninitializedPropertyAccessException("nowPlayingTrackName");
                throw null;
            }
            trackName.setText(track.getName());
            trackName.setVisibility(0);
            ProgressBar seekbar = fragment.nowPlayingSeekbar;
            if (seekbar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("nowPlayingSeekbar");
                throw null;
            }
            seekbar.setProgress(0);
            TextView time = fragment.nowPlayingTime;
            if (time == null) {
                Intrinsics.throwUninitializedPropertyAccessException("nowPlayingTime");
                throw null;
            }
            time.setText((new StringBuilder("0:00 / ")).append(BeldaTixFragment.formatDuration(track.getDurationSeconds())).toString());
            shown = kotlin.Unit.INSTANCE;
        } else
        {
            shown = null;
        }
        // With no track the name is made invisible, keeping its layout space, and the label reads
        // 0:00 / 0:00.
        if (shown == null)
        {
            TextView trackName = fragment.nowPlayingTrackName;
            if (trackName == null) {
                Intrinsics.throwUninitializedPropertyAccessException("nowPlayingTrackName");
                throw null;
            }
            trackName.setVisibility(4);
            ProgressBar seekbar = fragment.nowPlayingSeekbar;
            if (seekbar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("nowPlayingSeekbar");
                throw null;
            }
            seekbar.setProgress(0);
            TextView time = fragment.nowPlayingTime;
            if (time == null) {
                Intrinsics.throwUninitializedPropertyAccessException("nowPlayingTime");
                throw null;
            }
            time.setText("0:00 / 0:00");
        }
        AudioTrackAdapter adapter = fragment.trackAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("trackAdapter");
            throw null;
        }
        String trackId;
        if (track != null) {
            trackId = track.getId();
        } else
        {
            trackId = null;
        }
        BeldaTixViewModel viewModel = fragment.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // Stays null when no album is selected, which then clears pendingTrackId.
        String albumId = null;
        AudioAlbum album = (AudioAlbum)viewModel.selectedAlbum.getValue();
        if (album != null)
        {
            albumId = album.getId();
        }
        // The previous id is read before it is overwritten so its row can be found and redrawn.
        String previousTrackId = adapter.activeTrackId;
        adapter.activeTrackId = trackId;
        adapter.pendingTrackId = albumId;
        AudioTrackAdapter differ = adapter;
        // Redraw the row of the previously active track
        if (previousTrackId != null)
        {
            // Linear search for the first row whose id matches, giving -1 when none does, for
            // example after the list changed, in which case nothing is redrawn. Example: ids a, b,
            // c with previous b and new c redraw rows 1 and 2; if both ids are b, row 1 is
            // notified twice.
            List list = differ.getCurrentList();
            Intrinsics.checkNotNullExpressionValue(list, "getCurrentList(...)");
            Iterator iterator = list.iterator();
            int i = 0;
            int index;
            do
            {
                if (iterator.hasNext())
                {
                    if (Intrinsics.areEqual(((AudioTrack)iterator.next()).getId(), previousTrackId))
                    {
                        index = i;
                        break;
                    }
                    i++;
                    continue;
                }
                index = -1;
                break;
            } while (true);
            if (index >= 0) {
                adapter.notifyItemChanged(index);
            }
        }
        // Redraw the row of the newly active track
        if (trackId != null)
        {
            List list = differ.getCurrentList();
            Intrinsics.checkNotNullExpressionValue(list, "getCurrentList(...)");
            int i = 0;
            int index = -1;
            Iterator iterator = list.iterator();
            do
            {
                if (iterator.hasNext())
                {
                    if (Intrinsics.areEqual(((AudioTrack)iterator.next()).getId(), trackId))
                    {
                        index = i;
                        break;
                    }
                    i++;
                } else
                {
                    break;
                }
            } while (true);
            if (index >= 0)
            {
                adapter.notifyItemChanged(index);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}

/*
 * Lets one click listener class serve two buttons of the LibVlc playback fragment. The mode is
 * fixed in the constructor and picks the method each click calls; any value other than 0,
 * including negatives, selects subtitle tracks.
 */
package app.playback;

import android.view.View;

import com.elrenix.tvplayer.data.models.TrackType;

// mode 0: onActionButtonClick(); any other mode: selects the subtitle track type.
public final class SubtitleTrackClickListener implements View.OnClickListener {

    public final int mode;
    public final LibVlcPlaybackFragment fragment;

    public SubtitleTrackClickListener(LibVlcPlaybackFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                fragment.onActionButtonClick();
                return;
            default:
                fragment.selectTrackType(TrackType.SUBTITLE);
                return;
        }
    }

}

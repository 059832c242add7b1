/*
 * Lets one click listener class serve two buttons of the LibVlc playback fragment. The mode is
 * fixed in the constructor and picks the fragment method each click calls; any value other than 0,
 * including negatives, takes the default branch.
 */
package app.playback;

import android.view.View;

import com.elrenix.tvplayer.data.models.TrackType;

// mode 0: openAudioMenu(); any other mode: selects the audio track type.
public final class AudioTrackClickListener implements View.OnClickListener {

    public final int mode;
    public final LibVlcPlaybackFragment fragment;

    public AudioTrackClickListener(LibVlcPlaybackFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                fragment.openAudioMenu();
                return;
            default:
                fragment.selectTrackType(TrackType.AUDIO);
                return;
        }
    }

}

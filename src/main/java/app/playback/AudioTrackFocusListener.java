package app.playback;

import android.view.View;

import com.elrenix.tvplayer.data.models.TrackType;

// mode 0: on focus selects the audio tracks and shows the track list;
// any other mode: on focus notifies the fragment that a control button gained focus.
public final class AudioTrackFocusListener implements View.OnFocusChangeListener {

    public final int mode;
    public final LibVlcPlaybackFragment fragment;

    public AudioTrackFocusListener(LibVlcPlaybackFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (mode) {
            case 0:
                // Losing focus does nothing. The track list is shown only if the fragment has one.
                if (hasFocus) {
                    fragment.selectTrackType(TrackType.AUDIO);
                    View view = fragment.trackList;
                    if (view != null) view.setVisibility(View.VISIBLE);
                }
                return;
            default:
                if (hasFocus) {
                    // Both fragment hooks run on every focus gain, in this order.
                    fragment.onButtonFocused();
                    fragment.onControlFocused();
                }
                return;
        }
    }

}

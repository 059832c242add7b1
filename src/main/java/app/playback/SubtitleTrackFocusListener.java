/*
 * Lets one focus listener class serve both the subtitle tab of the track menu and the seek bar,
 * with the mode fixed at construction choosing the branch. In both modes only gaining focus acts,
 * and losing focus is ignored.
 */
package app.playback;

import android.view.View;

import com.elrenix.tvplayer.data.models.TrackType;

import app.log.AppLog;

// mode 0: on focus selects the subtitle tracks and shows the track list;
// any other mode: focus handling for the seek bar.
public final class SubtitleTrackFocusListener implements View.OnFocusChangeListener {

    public final int mode;
    public final LibVlcPlaybackFragment fragment;

    public SubtitleTrackFocusListener(LibVlcPlaybackFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (mode) {
            case 0:
                if (hasFocus) {
                    fragment.selectTrackType(TrackType.SUBTITLE);
                    View view = fragment.trackList;
                    // Showing the list on focus means that moving onto the subtitle tab alone
                    // reveals its tracks; a null trackList is skipped.
                    if (view != null) view.setVisibility(View.VISIBLE);
                }
                return;
            default:
                if (hasFocus) {
                    fragment.onControlFocused();
                    AppLog.sink.info("LibVlcPlaybackFragment: SeekBar gained focus - use LEFT/RIGHT to seek");
                }
                return;
        }
    }

}

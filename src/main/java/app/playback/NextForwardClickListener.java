/*
 * Lets one click listener class serve both the next-episode button and the volume-up button of the
 * LibVlc playback fragment, with the constructor's mode choosing the branch on every click.
 */
package app.playback;

import android.app.Activity;
import android.view.View;

// mode 0: next episode; any other mode: adjustVolume(1).
public final class NextForwardClickListener implements View.OnClickListener {

    public final int mode;
    public final LibVlcPlaybackFragment fragment;

    public NextForwardClickListener(LibVlcPlaybackFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                Activity activity = fragment.getActivity();
                PlaybackCallback callback = activity instanceof PlaybackCallback
                        ? (PlaybackCallback) activity : null;
                // The host activity is looked up on each click, so a detached fragment or a host
                // that is not a PlaybackCallback makes the click do nothing; playNext runs only
                // when hasNext is true.
                if (callback != null && callback.hasNext()) {
                    callback.playNext();
                }
                return;
            }
            default:
                fragment.adjustVolume(1);
                return;
        }
    }

}

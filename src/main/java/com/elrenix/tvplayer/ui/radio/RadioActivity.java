/*
 * Hosts the radio screen's RadioFragment and routes remote-control keys and the back button into
 * that fragment's fields and methods. onCreate either creates the fragment or, after recreation,
 * looks up the one the fragment manager restored. While that reference is null, both later
 * handlers fall back to default behaviour. dispatchKeyEvent acts only on key-down events: digits
 * feed a delayed station-number buffer, D-pad keys steer focus between the station list and the
 * volume seekbar, and media keys stop or control playback. onBackPressed unwinds one layer per
 * press: expanded volume first, then active playback, then the default back action.
 */
package com.elrenix.tvplayer.ui.radio;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.o_2;

import com.elrenix.tvplayer.R;

import app.radio.PlayPauseAction;
import app.playback2.PlaybackSessionGuard;
import app.playback2.SettingsPreferences;

import app.log.AppLog;

import app.playback2.PlaybackCommand;
import app.radio.RadioFragment;
import app.radio.RadioViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class RadioActivity extends FragmentActivity {
    /**
     * Set in onCreate and null when the container holds no RadioFragment; the key and back
     * handlers check it before touching the fragment.
     */
    public RadioFragment radioFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio);

        SettingsPreferences prefs = new SettingsPreferences(this);
        // Only one theme value swaps the container background; any other value, including null,
        // keeps the layout's own background.
        String t = prefs.getHomeTheme();
        if (Intrinsics.areEqual(t, "hensoft")) {
            View container = this.findViewById(R.id.radio_fragment_container);
            container.setBackgroundResource(R.drawable.hs_bg2);
        }

        AppLog.logger.debug("RadioActivity: onCreate");

        // A new fragment is added only on a fresh start; after recreation the fragment manager has
        // already restored one, and adding another would put a second copy in the container.
        if (savedInstanceState == null) {
            this.radioFragment = new RadioFragment();
            FragmentManager manager = this.getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            RadioFragment fragment = this.radioFragment;
            Intrinsics.checkNotNull(fragment);
            transaction.replace(R.id.radio_fragment_container, fragment, null);
            transaction.commit();
        } else {
            Fragment existing = this.getSupportFragmentManager().findFragmentById(R.id.radio_fragment_container);
            // Anything other than a RadioFragment in the container leaves the field null instead
            // of failing the cast.
            this.radioFragment = existing instanceof RadioFragment ? (RadioFragment) existing : null;
        }

    }

    @Override
    @SuppressLint({"RestrictedApi"})
    public final boolean dispatchKeyEvent(KeyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Action 0 is KeyEvent.ACTION_DOWN; key-up events skip all custom handling and go to the
        // default dispatch at the end.
        if (event.getAction() == 0) {
            RadioFragment fragment = this.radioFragment;
            if (fragment != null) {
                int keyCode = event.getKeyCode();
                if (event.getAction() == 0) {
                    // Digit keys 0-9 are collected and applied after a one second pause
                    if (7 <= keyCode && keyCode < 17) {
                        // Key codes 7 to 16 are KEYCODE_0 to KEYCODE_9, so subtracting 7 gives the
                        // digit; for example, KEYCODE_4 (11) adds 4.
                        fragment.digitBuffer = fragment.digitBuffer + (keyCode - 7);
                        Handler handler = fragment.digitHandler;
                        // This clears every pending callback on the fragment's handler, not only
                        // earlier digit timers. Each digit therefore restarts the one-second wait,
                        // and only the task posted after the last digit runs.
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new o_2(9, fragment), 1000L);
                        return true;
                    }

                    if (keyCode == 19) {
                        // D-pad up
                        View volumeSeekbar = fragment.volumeSeekbar;
                        // A null field throws UninitializedPropertyAccessException instead of
                        // being skipped, so these views must be set up before keys arrive.
                        if (volumeSeekbar == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("volumeSeekbar");
                            throw null;
                        }

                        // Up is consumed only when the seekbar has focus and the volume panel is
                        // collapsed, and it jumps the list to the current station. Otherwise the
                        // key falls through to the default dispatch at the end.
                        if (volumeSeekbar.hasFocus() && !fragment.volumeExpanded) {
                            fragment.scrollToCurrentStation();
                            return true;
                        }
                    } else if (keyCode == 20) {
                        // D-pad down
                        View volumeSeekbar = fragment.volumeSeekbar;
                        if (volumeSeekbar == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("volumeSeekbar");
                            throw null;
                        }

                        // Consuming down while the seekbar has focus stops focus from leaving it
                        // downward.
                        if (volumeSeekbar.hasFocus()) {
                            return true;
                        }
                    } else if (keyCode == 22) {
                        // D-pad right
                        View stationsRecycler = fragment.stationsRecycler;
                        if (stationsRecycler == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("stationsRecycler");
                            throw null;
                        }

                        // Right from the station list is always consumed. Focus moves to the
                        // seekbar only when a station is selected; otherwise it stays in the list.
                        if (stationsRecycler.hasFocus()) {
                            RadioViewModel viewModel = fragment.viewModel;
                            if (viewModel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                throw null;
                            }

                            if (viewModel.selectedStation.getValue() != null) {
                                View volumeSeekbar = fragment.volumeSeekbar;
                                if (volumeSeekbar == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("volumeSeekbar");
                                    throw null;
                                }

                                volumeSeekbar.requestFocus();
                            }

                            return true;
                        }
                    } else if (keyCode == 86) {
                        // Media stop
                        fragment.resetPlaybackState();
                        return true;
                    } else if (keyCode == 85 || keyCode == 126 || keyCode == 127) {
                        // Media play/pause, play and pause
                        PlaybackCommand action = keyCode != 126
                                ? keyCode != 127 ? PlaybackCommand.PLAY_PAUSE : PlaybackCommand.PAUSE
                                : PlaybackCommand.PLAY;
                        // The command above maps 126 (MEDIA_PLAY) to PLAY, 127 (MEDIA_PAUSE) to
                        // PAUSE and 85 (MEDIA_PLAY_PAUSE) to PLAY_PAUSE. The repeat count is
                        // passed along so the action sees whether the key is held.
                        int repeatCount = event.getRepeatCount();
                        PlaybackSessionGuard.Session owner = fragment.playbackOwner;
                        if (owner == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("playbackOwner");
                            throw null;
                        }

                        // The action goes through PlaybackSessionGuard.runIfCurrent with the
                        // fragment's session epoch; the key counts as consumed either way.
                        PlaybackSessionGuard.runIfCurrent(owner.epoch, new PlayPauseAction(fragment, action, repeatCount));
                        return true;
                    } else {
                        // Any other key, while a fragment is present, gets default handling.
                        return super.dispatchKeyEvent(event);
                    }
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onBackPressed() {
        RadioFragment fragment = this.radioFragment;
        if (fragment != null) {
            // Collapsing the expanded volume also refreshes the volume label to match, and the
            // press goes no further.
            if (fragment.volumeExpanded) {
                fragment.volumeExpanded = false;
                fragment.updateVolumeLabel();
                return;
            }

            // A non-null activeRequest makes back reset playback instead of leaving the screen.
            if (fragment.playbackController.activeRequest != null) {
                fragment.resetPlaybackState();
                return;
            }
        }

        // With no fragment, or nothing to collapse or reset, back takes its default action.
        super.onBackPressed();
    }
}

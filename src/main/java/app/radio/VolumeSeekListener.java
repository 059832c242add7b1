/*
 * Converts seek bar progress, read as a percentage, into a volume index for the music stream, and
 * shows the percentage in the fragment's label. Only changes made by the user are applied.
 */
package app.radio;

import kotlin.jvm.internal.Intrinsics;
import android.media.AudioManager;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Sets the music stream volume from the seek bar position in percent.
 */
public final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
        public final RadioFragment fragment;
        public final int maxVolume;
        public VolumeSeekListener(int _maxVolume, RadioFragment _fragment) {
            this.maxVolume = _maxVolume;
            fragment = _fragment;
        }

        @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                AudioManager audioManager = fragment.audioManager;
                if (audioManager != null) {
                    // 3 is AudioManager.STREAM_MUSIC, and flag 0 shows no system volume UI.
                    // Integer division rounds down: with maxVolume 15, 50% gives 7 and 99% gives
                    // 14.
                    audioManager.setStreamVolume(3, (maxVolume * progress) / 100, 0);
                }
                // The label is updated even when audioManager is null, so it can show a level that
                // was never applied.
                TextView volumeLabel = fragment.volumeText;
                if (volumeLabel != null) {
                    volumeLabel.setText(progress + "%");
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("volumeText");
                throw null;
            }
        }

        /**
         * Start and stop of a drag need no handling, because each change is applied as it happens.
         */
        @Override public void onStartTrackingTouch(SeekBar seekBar) {}

        @Override public void onStopTrackingTouch(SeekBar seekBar) {}
}

/*
 * Connects the now-playing seekbar to the fragment's seek.
 */
package beldatix;

import android.widget.SeekBar;

public final class SeekChangeListener implements SeekBar.OnSeekBarChangeListener {
    private final BeldaTixFragment fragment;
    
    public SeekChangeListener(final BeldaTixFragment fragment) {
        this.fragment = fragment;
    }
    
    public void onProgressChanged(final SeekBar seekBar, final int n, final boolean b) {
        // Only changes made by the user seek. Calls to setProgress from the progress ticker report
        // false here, so they do not seek back into the player.
        if (b) {
            this.fragment.seekTo(n, false);
        }
    }
    
    public void onStartTrackingTouch(final SeekBar seekBar) {}
    
    public void onStopTrackingTouch(final SeekBar seekBar) {}
}

package app.playback;

import android.view.KeyEvent;
import android.view.View;

import com.elrenix.tvplayer.data.models.VodFileOption;

import app.series.browser.OptionsSection;

/**
 * Key handler of a season/episode row of the series list (kind 1): OK/Enter opens the row, LEFT
 * runs the section's secondary action (back), RIGHT its primary action (about). Key-down only.
 */
public final class OptionKeyListener implements View.OnKeyListener {
    public final OptionsSection section;
    public final int kind;
    public final VodFileOption option;

    public OptionKeyListener(OptionsSection section, int kind, VodFileOption option) {
        this.section = section;
        this.kind = kind;
        this.option = option;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                section.onEpisodeClick.invoke(option);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                section.onSecondaryAction.invoke();
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                section.onPrimaryAction.invoke();
                return true;
            default:
                return false;
        }
    }
}

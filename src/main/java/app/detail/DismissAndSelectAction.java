/*
 * Zero-argument callback that closes a dialog and then asks the detail screen's view model to play
 * the option captured at construction.
 */
package app.detail;

import android.app.Dialog;

import com.elrenix.tvplayer.data.models.VodFileOption;

public final class DismissAndSelectAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final Dialog dialog;
    public final CinematicDetailFragment screen;
    public final VodFileOption option;

    public DismissAndSelectAction(Dialog dialog, CinematicDetailFragment cinematicDetailFragment, VodFileOption vodFileOption) {
        super(0);
        this.dialog = dialog;
        this.screen = cinematicDetailFragment;
        this.option = vodFileOption;
    }

    @Override
    public final Object invoke() {
        // Dismissal runs before playEpisode, so the dialog is already closing when playback is
        // requested.
        this.dialog.dismiss();
        int i = CinematicDetailFragment.INITIAL_INDEX;
        this.screen.getViewModel().playEpisode(this.option);
        return kotlin.Unit.INSTANCE;
    }
}

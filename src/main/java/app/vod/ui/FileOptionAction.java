/*
 * Click action bound to one file option in a dialog: when invoked it dismisses that dialog, then
 * passes the captured VodFileOption to the fragment's onFileOptionSelected and returns Unit. The
 * dialog, fragment and option are fixed at construction, so each option needs its own instance.
 */
package app.vod.ui;

import android.app.Dialog;

import com.elrenix.tvplayer.data.models.VodFileOption;

public final class FileOptionAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final Dialog dialog;

    public final VodRowViewFragment owner;

    public final VodFileOption fileOption;

    public FileOptionAction(Dialog dialog, VodRowViewFragment vodRowViewFragment, VodFileOption vodFileOption) {
        super(0);
        this.dialog = dialog;
        this.owner = vodRowViewFragment;
        this.fileOption = vodFileOption;
    }

    @Override
    public final Object invoke() {
        this.dialog.dismiss();
        int companion = VodRowViewFragment.COMPANION;
        this.owner.onFileOptionSelected(this.fileOption);
        return kotlin.Unit.INSTANCE;
    }
}

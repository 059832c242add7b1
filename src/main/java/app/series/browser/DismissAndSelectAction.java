/*
 * Zero-argument action that closes the captured dialog and then hands the captured file option to
 * the selection fragment's selectOption.
 */
package app.series.browser;

import android.app.Dialog;

import com.elrenix.tvplayer.data.models.VodFileOption;
import com.elrenix.tvplayer.ui.series.SelectionListFragment;

public final class DismissAndSelectAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final Dialog dialog;

    public final SelectionListFragment fragment;

    public final VodFileOption option;

    public DismissAndSelectAction(Dialog dialog, SelectionListFragment fragment, VodFileOption option) {
        super(0);
        this.dialog = dialog;
        this.fragment = fragment;
        this.option = option;
    }

    @Override
    public final Object invoke() {
        // The dialog is dismissed first, so it is already gone when selectOption runs.
        this.dialog.dismiss();
        int defaultIndex = SelectionListFragment.DEFAULT_INDEX;
        this.fragment.selectOption(this.option);
        return kotlin.Unit.INSTANCE;
    }
}

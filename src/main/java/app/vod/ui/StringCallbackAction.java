/*
 * Checks primaryMode first, so secondary mode is only considered when primary mode is off. The
 * error is cleared only after a row has shown it; when neither mode applies, the message stays in
 * the view model.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards a non-null error message to the row of the active mode, then clears the view model's
 * error.
 */
public final class StringCallbackAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final VodRowViewFragment fragment;

    public StringCallbackAction(VodRowViewFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        if (str != null) {
            VodRowViewFragment fragment = this.fragment;
            if (fragment.primaryMode) {
                // The row shows the message before vodViewModel is checked, so an uninitialized
                // view model throws only after the display.
                fragment.showPrimaryError(str);
                VodViewModel vodViewModel = fragment.vodViewModel;
                if (vodViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                    throw null;
                }
                vodViewModel.clearError();
            } else if (fragment.secondaryMode && fragment.secondaryOwner == null && !fragment.secondaryFlag) {
                fragment.showSecondaryError(str);
                VodViewModel vodViewModel = fragment.vodViewModel;
                if (vodViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                    throw null;
                }
                vodViewModel.clearError();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}

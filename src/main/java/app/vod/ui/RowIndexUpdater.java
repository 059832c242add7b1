/*
 * Copies each emitted row index into the row fragment's rowIndex while search is inactive. During
 * search the value is dropped, leaving index updates to the search-side updater. A null emission
 * outside search throws.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;

public final class RowIndexUpdater extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final VodRowViewFragment fragment;

    public RowIndexUpdater(VodRowViewFragment vodRowViewFragment) {
        super(1);
        this.fragment = vodRowViewFragment;
    }

    @Override
    public final Object invoke(Object o) {
        Integer num = (Integer) o;
        if (this.fragment.searchActive) {
            return kotlin.Unit.INSTANCE;
        }
        VodRowViewFragment vodRowViewFragment = this.fragment;
        Intrinsics.checkNotNull(num);
        vodRowViewFragment.rowIndex = num.intValue();
        return kotlin.Unit.INSTANCE;
    }
}

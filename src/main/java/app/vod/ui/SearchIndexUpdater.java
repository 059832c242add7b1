/*
 * Counterpart to the row index updater: it acts only while search is active. It stores each
 * emitted index in rowIndex and then calls updateSearchIndex, so that call reads the new value.
 * Emissions outside search are ignored, and a null emission during search throws.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;

public final class SearchIndexUpdater extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final VodRowViewFragment fragment;

    public SearchIndexUpdater(VodRowViewFragment vodRowViewFragment) {
        super(1);
        this.fragment = vodRowViewFragment;
    }

    @Override
    public final Object invoke(Object o) {
        Integer num = (Integer) o;
        if (this.fragment.searchActive) {
            VodRowViewFragment vodRowViewFragment = this.fragment;
            Intrinsics.checkNotNull(num);
            vodRowViewFragment.rowIndex = num.intValue();
            this.fragment.updateSearchIndex();
        }
        return kotlin.Unit.INSTANCE;
    }
}

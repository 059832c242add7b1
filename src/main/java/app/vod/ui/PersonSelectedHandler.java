/*
 * Callback for a person picked in the filter dialog of CategoryFragment. Depending on filterMode,
 * ordinal 0 stores the name as selectedActor and ordinal 1 as selectedDirector; the item list is
 * then refreshed and the listener, if any, is told. Any other mode only logs the pick and changes
 * nothing.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;

public final class PersonSelectedHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final CategoryFragment fragment;

    public PersonSelectedHandler(CategoryFragment categoryFragment) {
        super(1);
        this.fragment = categoryFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        PickingItem item = (PickingItem) obj;
        // Throws if the picked item is null, before anything is logged or stored.
        Intrinsics.checkNotNullParameter(item, "item");
        i5.a_2.a_3 logSink = i5.a_2.a;
        CategoryFragment categoryFragment = this.fragment;
        CategoryFragment.FilterMode filterMode = categoryFragment.filterMode;
        String displayText = item.displayText;
        logSink.a("FilterDialog: Person selected - " + displayText + " in " + filterMode + " mode");
        int ordinal = categoryFragment.filterMode.ordinal();
        if (ordinal == 0) {
            // The name is stored before refreshItems runs, and the listener is notified only after
            // the refresh.
            categoryFragment.selectedActor = displayText;
            if (categoryFragment.isSearchActive) {
                categoryFragment.refreshItems();
            } else {
                categoryFragment.refreshItems();
            }
            CategoryFragment.Listener listener = categoryFragment.listener;
            if (listener != null) {
                listener.onActorSelected(displayText);
            }
        } else if (ordinal == 1) {
            categoryFragment.selectedDirector = displayText;
            if (categoryFragment.isSearchActive) {
                categoryFragment.refreshItems();
            } else {
                categoryFragment.refreshItems();
            }
            CategoryFragment.Listener listener2 = categoryFragment.listener;
            if (listener2 != null) {
                listener2.onDirectorSelected(displayText);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}

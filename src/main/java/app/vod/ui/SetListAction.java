package app.vod.ui;

import java.util.List;

/**
 * Stores received row items in the primary list, or in the secondary list when secondary mode is
 * active without an owner and with the flag unset. A null list is stored as an empty list.
 */
public final class SetListAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final VodRowViewFragment fragment;

    public SetListAction(VodRowViewFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        List items = (List) obj;
        boolean primaryMode = fragment.primaryMode;
        java.util.List emptyList = kotlin.collections.CollectionsKt.emptyList();
        // Primary mode wins when both modes are set. When neither branch applies, the items are
        // dropped.
        if (primaryMode) {
            // Null is replaced with the empty list, so readers never see null.
            if (items == null) items = emptyList;
            fragment.primaryItems = items;
        } else if (fragment.secondaryMode
                && fragment.secondaryOwner == null
                && !fragment.secondaryFlag) {
            if (items == null) items = emptyList;
            fragment.secondaryItems = items;
        }
        return kotlin.Unit.INSTANCE;
    }
}

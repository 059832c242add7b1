package app.vod.ui;

import com.elrenix.tvplayer.data.models.VodItem;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.function.UnaryFunction;
import kotlin.Unit;

/**
 * Invoked when the user presses select/enter on a VOD item. If that item is already the selected
 * one, calls selectItem(item, false, false); otherwise makes it the selected item and shows its
 * details.
 */
public final class VodItemSelectHandler extends Lambda implements UnaryFunction {

    public final VodRowViewFragment fragment;

    public VodItemSelectHandler(VodRowViewFragment vodRowViewFragment) {
        super(1);
        this.fragment = vodRowViewFragment;
    }

    @Override
    public Object invoke(Object obj) {
        VodItem vodItem = (VodItem) obj;
        Intrinsics.checkNotNullParameter(vodItem, "vodItem");
        VodRowViewFragment fragment = this.fragment;
        VodItem vodItem2 = fragment.selectedItem;
        // Items are matched by id, not by identity. With nothing selected the left side is null,
        // so only an item whose own id is null counts as already selected.
        if (Intrinsics.areEqual(vodItem2 != null ? vodItem2.getId() : null, vodItem.getId())) {
            fragment.selectItem(vodItem, false, false);
        } else {
            fragment.selectedItem = vodItem;
            fragment.showDetails(vodItem);
        }
        return Unit.INSTANCE;
    }
}

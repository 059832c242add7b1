/*
 * Opens DetailsActivity for a received VOD item, passing its id as the "vod_id" extra, then clears
 * the view model's selected item. A null value does nothing.
 */
package app.channels;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.Intent;

import app.vod.ui.VodViewModel;

import com.elrenix.tvplayer.data.models.VodItem;
import com.elrenix.tvplayer.ui.details.DetailsActivity;


import i5.a_2;


public final class VodDetailsHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final MainBrowseFragment fragment;

    public VodDetailsHandler(MainBrowseFragment mainBrowseFragment) {
        super(1);
        fragment = mainBrowseFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        VodItem vodItem = (VodItem) obj;
        if (vodItem != null) {
            a_2.a.a("MainBrowseFragment: Received VOD details for '" + vodItem.getName() + "'");
            MainBrowseFragment popup = fragment;
            Context requireContext = popup.requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
            String id = vodItem.getId();
            // A null id throws here, before any activity is started.
            Intrinsics.checkNotNullParameter(id, "vodId");
            Intent intent = new Intent(requireContext, DetailsActivity.class);
            intent.putExtra("vod_id", id);
            popup.startActivity(intent);

            VodViewModel vodViewModel = popup.vodViewModel;
            // This check comes after startActivity, so an unassigned vodViewModel throws with the
            // details screen already launched.
            if (vodViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                throw null;
            }
            // The reset stops LiveData from redelivering the item and reopening the same details;
            // the null it sends back here is ignored by the check above.
            vodViewModel.selectedItemMutable.setValue(null);
        }
        return kotlin.Unit.INSTANCE;
    }
}

/*
 * Observer for the total album count. While the fragment shows albums, it rewrites the header as
 * the number of loaded albums over the new total. The loaded count comes from the view model's
 * current album list and is 0 while that list is null. For example, a total of 40 before any
 * albums arrive shows "Albums (0/40)".
 */
package beldatix;

import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.function.UnaryFunction;
import kotlin.Unit;

import java.util.List;

public final class HeaderCountUpdater extends Lambda implements UnaryFunction {
    public final BeldaTixFragment owner;
    public HeaderCountUpdater(BeldaTixFragment audioBrowseFragment) {
        super(1);
        this.owner = audioBrowseFragment;
    }
    public Object invoke(Object obj) {
        Integer total = (Integer) obj;
        BeldaTixFragment audioBrowseFragment = owner;
        if (audioBrowseFragment.contentType == BeldaTixFragment.ContentType.ALBUMS) {
            BeldaTixViewModel audioViewModel = owner.viewModel;
            if (audioViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            List list = (List) audioViewModel.albums.getValue();
            int size = list != null ? list.size() : 0;
            TextView textView = owner.contentHeader;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentHeader");
                throw null;
            }
            // A null total is concatenated as the text "null".
            textView.setText("Albums (" + size + "/" + total + ")");
        }
        return Unit.INSTANCE;
    }
}

/*
 * Observer for the album list. Only while the fragment shows albums, it submits the new list to
 * the album adapter and rewrites the header as shown count over total count. The total comes from
 * the view model's totalCount value and falls back to the list size while that value is null. For
 * example, 25 albums with no total yet give "Albums (25/25)".
 */
package beldatix;

import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.function.UnaryFunction;
import app.lists.CollectionsKt2;
import kotlin.Unit;

import java.util.List;

public final class AlbumListObserver extends Lambda implements UnaryFunction {
    public final BeldaTixFragment owner;
    public AlbumListObserver(BeldaTixFragment audioBrowseFragment) {
        super(1);
        this.owner = audioBrowseFragment;
    }
    public Object invoke(Object obj) {
        List albums = (List) obj;
        BeldaTixFragment audioBrowseFragment = owner;
        // Lists that arrive while another content type is shown change neither the adapter nor the
        // header.
        if (audioBrowseFragment.contentType == BeldaTixFragment.ContentType.ALBUMS) {
            ListAdapter albumAdapter = owner.albumAdapter;
            if (albumAdapter == null) {
                // Each of these checks throws if the fragment has not yet set the field. The
                // observer must therefore only fire after the album adapter, view model and header
                // exist.
                Intrinsics.throwUninitializedPropertyAccessException("albumAdapter");
                throw null;
            }
            Intrinsics.checkNotNull(albums);
            albumAdapter.submitList(CollectionsKt2.toList(albums));
            BeldaTixViewModel audioViewModel = owner.viewModel;
            if (audioViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            Integer num = (Integer) audioViewModel.totalCount.getValue();
            int total = num != null ? num.intValue() : albums.size();
            TextView textView = owner.contentHeader;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentHeader");
                throw null;
            }
            textView.setText("Albums (" + albums.size() + "/" + total + ")");
        }
        return Unit.INSTANCE;
    }
}

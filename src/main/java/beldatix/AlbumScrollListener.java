/*
 * Called with an album and its position in the album adapter. When that position is within four of
 * the end of the list while the fragment shows albums, it asks the view model to load the next
 * page.
 */
package beldatix;

import com.elrenix.tvplayer.data.models.AudioAlbum;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AlbumScrollListener extends Lambda implements Function2 {
    public final BeldaTixFragment fragment;

    public AlbumScrollListener(BeldaTixFragment audioBrowseFragment) {
        super(2);
        this.fragment = audioBrowseFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        AudioAlbum audioAlbum = (AudioAlbum) obj;
        int intValue = ((Number) obj2).intValue();
        BeldaTixFragment audioBrowseFragment = this.fragment;
        AudioAlbumAdapter audioAlbumAdapter = audioBrowseFragment.albumAdapter;
        if (audioAlbumAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("albumAdapter");
            throw null;
        } else if (intValue >= audioAlbumAdapter.getItemCount() - 4 && audioBrowseFragment.contentType == BeldaTixFragment.ContentType.ALBUMS) {
            BeldaTixViewModel audioViewModel = audioBrowseFragment.viewModel;
            if (audioViewModel != null) {
                audioViewModel.loadNextPage();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        }
        return Unit.INSTANCE;
    }
}

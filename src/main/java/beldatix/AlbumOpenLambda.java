/*
 * Switches the fragment's content list to one album's tracks when invoked as a no-argument Kotlin
 * function. It resets the track adapter's focus and sets its album id, gives the recycler a new
 * vertical layout manager, reattaches the adapter and shows the album name in the header. Each
 * fragment field is read at call time and throws the Kotlin uninitialized-property error if it is
 * still null. The fragment's views and adapter must therefore be set up before this lambda runs.
 */
package beldatix;

import kotlin.jvm.internal.Intrinsics;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.tvplayer.data.models.AudioAlbum;

public final class AlbumOpenLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final BeldaTixFragment fragment;
    public final AudioAlbum album;

    public AlbumOpenLambda(BeldaTixFragment fragment, AudioAlbum album) {
        super(0);
        this.fragment = fragment;
        this.album = album;
    }

    @Override
    public final Object invoke() {
        BeldaTixFragment fragment = this.fragment;

        AudioTrackAdapter audioTrackAdapter = fragment.trackAdapter;
        if (audioTrackAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("trackAdapter");
            throw null;
        }
        // -1 matches no adapter position, so no row is drawn focused until a later bind sets a
        // real position. albumId feeds the adapter's active-row test on the next bind.
        audioTrackAdapter.focusedPosition = -1;
        audioTrackAdapter.albumId = this.album.getId();
        RecyclerView recyclerView = fragment.contentRecycler;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentRecycler");
            throw null;
        }
        fragment.requireContext();
        // Orientation 1 is vertical, and false means the list is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(fragment.requireContext(), 1, false));
        RecyclerView recyclerView2 = fragment.contentRecycler;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentRecycler");
            throw null;
        }
        AudioTrackAdapter adapter = fragment.trackAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("trackAdapter");
            throw null;
        }
        recyclerView2.setAdapter(adapter);
        TextView textView = fragment.contentHeader;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentHeader");
            throw null;
        }
        textView.setText(this.album.getName());
        return kotlin.Unit.INSTANCE;
    }
}

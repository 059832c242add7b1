/*
 * Observer for the track list. Only while the fragment shows tracks, it tags the track adapter
 * with the selected album's id, or null when no album is selected, and then submits the new list.
 * The id is set before submitList, so any bind caused by the new list reads the updated albumId.
 */
package beldatix;

import androidx.recyclerview.widget.ListAdapter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.function.UnaryFunction;
import kotlin.Unit;
import com.elrenix.tvplayer.data.models.AudioAlbum;

import java.util.List;

public final class TrackListObserver extends Lambda implements UnaryFunction {
    public final BeldaTixFragment owner;
    public TrackListObserver(BeldaTixFragment audioBrowseFragment) {
        super(1);
        this.owner = audioBrowseFragment;
    }
    public Object invoke(Object obj) {
        List tracks = (List) obj;
        BeldaTixFragment audioBrowseFragment = owner;
        if (audioBrowseFragment.contentType == BeldaTixFragment.ContentType.TRACKS) {
            AudioTrackAdapter audioTrackAdapter = owner.trackAdapter;
            if (audioTrackAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("trackAdapter");
                throw null;
            }
            AudioAlbum audioAlbum = owner.selectedAlbum;
            audioTrackAdapter.albumId = audioAlbum != null ? audioAlbum.getId() : null;
            ListAdapter listAdapter = owner.trackAdapter;
            if (listAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("trackAdapter");
                throw null;
            }
            // ListAdapter runs AlbumInfoPanelTask, built with argument 1, as the commit callback
            // after it has applied the new list.
            listAdapter.submitList(tracks, new AlbumInfoPanelTask(audioBrowseFragment, 1));
        }
        return Unit.INSTANCE;
    }
}

/*
 * Runnable posted by the album browsing code of BeldaTixFragment, with a kind code picking one of
 * two jobs. Kind 0 is the end action of the info panel slide-in started in AlbumSelectHandler, and
 * it allows focus inside the panel again after it was blocked during the animation. Any other kind
 * sets the content header to the selected album's name. Unless batch mode is on, it then posts a
 * ResetFlagTask of kind 1, which calls refreshUi on the fragment, but only when the content list
 * neither holds focus nor finds a focused view.
 */
package beldatix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrenix.tvplayer.data.models.AudioAlbum;

import kotlin.jvm.internal.Intrinsics;

public final class AlbumInfoPanelTask implements Runnable {
    public final int kind;
    public final BeldaTixFragment fragment;

    public AlbumInfoPanelTask(BeldaTixFragment audioBrowseFragment, int i) {
        this.kind = i;
        this.fragment = audioBrowseFragment;
    }

    @Override
    public final void run() {
        int i = this.kind;
        BeldaTixFragment audioBrowseFragment = this.fragment;
        switch (i) {
            case 0:
                ViewGroup viewGroup = audioBrowseFragment.albumInfoPanel;
                if (viewGroup != null) {
                    // 262144 is ViewGroup.FOCUS_AFTER_DESCENDANTS; it undoes the
                    // FOCUS_BLOCK_DESCENDANTS set before the slide, so the panel's children can
                    // take focus again.
                    viewGroup.setDescendantFocusability(262144);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("albumInfoPanel");
                    throw null;
                }
            default:
                TextView textView = audioBrowseFragment.contentHeader;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("contentHeader");
                    throw null;
                }
                AudioAlbum audioAlbum = audioBrowseFragment.selectedAlbum;
                String name = audioAlbum != null ? audioAlbum.getName() : null;
                // With no selected album, or an album whose name is null, the header falls back to
                // Tracks.
                if (name == null) {
                    name = "Tracks";
                }
                textView.setText(name);
                // In batch mode both the focus check and the refresh are skipped, leaving only the
                // header update.
                if (!audioBrowseFragment.contentBatchMode) {
                    View view = audioBrowseFragment.contentRecycler;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("contentRecycler");
                        throw null;
                    } else if (!view.hasFocus()) {
                        View view2 = audioBrowseFragment.contentRecycler;
                        if (view2 != null) {
                            // The refresh is posted to the list's queue rather than run directly,
                            // so it runs on a later pass; when the list already has focus, nothing
                            // is posted.
                            if (view2.findFocus() == null) {
                                View view3 = audioBrowseFragment.contentRecycler;
                                if (view3 != null) {
                                    view3.post(new ResetFlagTask(audioBrowseFragment, 1));
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("contentRecycler");
                                    throw null;
                                }
                            }
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("contentRecycler");
                        throw null;
                    }
                }
                return;
        }
    }
}

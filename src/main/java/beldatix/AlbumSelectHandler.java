/*
 * Runs when an album is chosen in BeldaTixFragment and switches the content side from albums to
 * that album's tracks. It stops playback that belongs to a different album, records the selection
 * on the fragment and slides in and fills the album info panel. Unless the fragment is restoring
 * state, it starts cover-palette and ambient-background coroutines. It then binds the open and
 * scroll-to-top callbacks, and last it updates the view model's selected album and launches track
 * loading. AlbumInfoPanelTask kind 0 runs when the slide ends.
 */
package beldatix;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrenix.tvplayer.data.models.AudioAlbum;

import java.util.ArrayList;

import coroutine.Coroutines;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.Job;
import app.log.AppLog;
import support.SessionKeys;
import app.log.Log2;
import app.text.Strings;

public final class AlbumSelectHandler extends Lambda implements Function1 {
    public final BeldaTixFragment fragment;

    public AlbumSelectHandler(BeldaTixFragment audioBrowseFragment) {
        super(1);
        this.fragment = audioBrowseFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        AudioAlbum audioAlbum = (AudioAlbum) obj;
        BeldaTixFragment audioBrowseFragment = this.fragment;
        BeldaTixViewModel audioViewModel = audioBrowseFragment.viewModel;
        if (audioViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        AudioAlbum audioAlbum2 = (AudioAlbum) audioViewModel.currentAlbum.getValue();
        String id = audioAlbum2 != null ? audioAlbum2.getId() : null;
        // Playback stops only when a different album is current; picking the same album again, or
        // picking with no current album, leaves playback running. Both the fragment's player and
        // the view model are stopped.
        if (!(id == null || Intrinsics.areEqual(id, audioAlbum.getId()))) {
            audioBrowseFragment.stopPlayback();
            audioViewModel = audioBrowseFragment.viewModel;
            if (audioViewModel != null) {
                audioViewModel.stopPlayback();
                Log2.logParts("album_switch_stop prevAlbum=", id, " newAlbum=", audioAlbum.getId(), "ShowBoxBeldaTix");
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        }
        AudioAlbumAdapter audioAlbumAdapter = audioBrowseFragment.albumAdapter;
        if (audioAlbumAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("albumAdapter");
            throw null;
        }
        // The stored index is the adapter's focused position rather than anything taken from the
        // album passed in, and -1 (nothing focused) becomes 0.
        Integer num = audioAlbumAdapter.focusedPosition;
        if (num.intValue() == -1) {
            num = null;
        }
        int i = 0;
        if (num != null) {
            i = num.intValue();
        }
        audioBrowseFragment.selectedAlbumIndex = i;
        audioBrowseFragment.selectedAlbum = audioAlbum;
        // Setting contentType to TRACKS also stops AlbumScrollListener from paging albums.
        audioBrowseFragment.contentType = BeldaTixFragment.ContentType.TRACKS;
        View view = audioBrowseFragment.rightPanelDivider;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rightPanelDivider");
            throw null;
        }
        view.setVisibility(0);
        ViewGroup viewGroup = audioBrowseFragment.albumInfoPanel;
        if (viewGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("albumInfoPanel");
            throw null;
        }
        // 393216 is ViewGroup.FOCUS_BLOCK_DESCENDANTS, which keeps focus out of the panel while it
        // slides; AlbumInfoPanelTask kind 0 lifts the block when the animation ends.
        viewGroup.setDescendantFocusability(393216);
        ViewGroup viewGroup2 = audioBrowseFragment.albumInfoPanel;
        if (viewGroup2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("albumInfoPanel");
            throw null;
        }
        // Start off-screen by the panel's width, or a fixed offset before layout
        Float width = (float) viewGroup2.getWidth();
        if (!(width.floatValue() > 0.0f)) {
            width = null;
        }
        viewGroup2.setTranslationX(width != null ? width.floatValue() : 340.0f);
        ViewGroup viewGroup3 = audioBrowseFragment.albumInfoPanel;
        if (viewGroup3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("albumInfoPanel");
            throw null;
        }
        viewGroup3.setVisibility(0);
        ViewGroup viewGroup4 = audioBrowseFragment.albumInfoPanel;
        if (viewGroup4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("albumInfoPanel");
            throw null;
        }
        // The panel slides from its start offset to 0 over 200 ms, slowing down as it arrives.
        viewGroup4.animate().translationX(0.0f).setDuration(200).setInterpolator(new DecelerateInterpolator()).withEndAction(new AlbumInfoPanelTask(audioBrowseFragment, 0)).start();
        TextView textView = audioBrowseFragment.albumInfoTitle;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("albumInfoTitle");
            throw null;
        }
        textView.setText(audioAlbum.getName());
        TextView textView2 = audioBrowseFragment.albumInfoArtist;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("albumInfoArtist");
            throw null;
        }
        textView2.setText(audioAlbum.getPerformerName());
        ArrayList arrayList = new ArrayList();
        // The year is shown only if it is non-empty and not the string 0. When there is neither a
        // year nor genres, the meta line is set to GONE (8) rather than left blank.
        if ((audioAlbum.getAlbumYear().length() > 0) && !Intrinsics.areEqual(audioAlbum.getAlbumYear(), "0")) {
            arrayList.add(audioAlbum.getAlbumYear());
        }
        if (audioAlbum.getGenres().length() > 0) {
            arrayList.add(audioAlbum.getGenres());
        }
        TextView textView3 = audioBrowseFragment.albumInfoMeta;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("albumInfoMeta");
            throw null;
        }
        // Joins the parts with a bullet and no limit (-1), so year 1999 and genre Rock give 1999 •
        // Rock.
        textView3.setText(CollectionsKt.joinToString(arrayList, " \u2022 ", "", "", -1, "...", null));
        View view2 = audioBrowseFragment.albumInfoMeta;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("albumInfoMeta");
            throw null;
        }
        view2.setVisibility(arrayList.isEmpty() ? 8 : 0);
        // The gradient derived from the album name is the placeholder and error image while the
        // cover loads, and it is the whole poster when the album has no cover URL.
        GradientDrawable gradient = AudioAlbumAdapter.GradientCache.getGradient(audioAlbum.getName());
        String fullCoverUrl = audioAlbum.getFullCoverUrl();
        ImageView imageView;
        if (fullCoverUrl != null) {
            imageView = audioBrowseFragment.albumInfoPoster;
            if (imageView != null) {
                coil.ImageLoader imageLoader = coil.Coil.imageLoader(imageView.getContext());
                coil.request.ImageRequest.Builder builder = new coil.request.ImageRequest.Builder(imageView.getContext());
                builder.data(fullCoverUrl);
                builder.target(imageView);
                builder.placeholder(gradient);
                builder.error(gradient);
                builder.crossfade(true);
                imageLoader.enqueue(builder.build());
                // The previous coverJob is cancelled before a new extraction is launched, so only
                // one extraction job is referenced at a time; while restoring, no job is cancelled
                // or started.
                if (!audioBrowseFragment.restoring) {
                    Job job = audioBrowseFragment.coverJob;
                    if (job != null) {
                        job.cancel(null);
                    }
                    audioBrowseFragment.coverJob = Coroutines.launch$default(Coroutines.getLifecycleScope(audioBrowseFragment), null, null, new ExtractPaletteColorsCoroutine(audioBrowseFragment, fullCoverUrl, null), 3);
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("albumInfoPoster");
                throw null;
            }
        } else {
            imageView = audioBrowseFragment.albumInfoPoster;
            if (imageView != null) {
                imageView.setImageDrawable(gradient);
                // With no cover URL the old palette job is cancelled and no new one is started.
                if (!audioBrowseFragment.restoring) {
                    Job job = audioBrowseFragment.coverJob;
                    if (job != null) {
                        job.cancel(null);
                    }
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("albumInfoPoster");
                throw null;
            }
        }
        // The ambient background follows the same cancel-then-launch pattern and is also skipped
        // while restoring.
        if (!audioBrowseFragment.restoring) {
            Job job2 = audioBrowseFragment.ambientJob;
            if (job2 != null) {
                job2.cancel(null);
            }
            audioBrowseFragment.ambientJob = Coroutines.launch$default(Coroutines.getLifecycleScope(audioBrowseFragment), null, null, new AmbientBackgroundCoroutine(audioAlbum, audioBrowseFragment, null), 3);
        }
        audioBrowseFragment.bindCallbacks(new AlbumOpenLambda(audioBrowseFragment, audioAlbum), new ScrollToTopLambda(audioBrowseFragment));
        audioViewModel = audioBrowseFragment.viewModel;
        if (audioViewModel != null) {
            androidx.lifecycle.MutableLiveData<AudioAlbum> liveData = audioViewModel._selectedAlbum;
            // The previous album id must be read before the selected album is overwritten on the next
            // line.
            audioAlbum2 = liveData.getValue();
            String str = audioAlbum2 != null ? audioAlbum2.getId() : null;
            liveData.setValue(audioAlbum);
            // Tracks are cleared only when the album id changes, so picking the same album again
            // keeps the current list visible while it reloads.
            if (!Intrinsics.areEqual(str, audioAlbum.getId())) {
                audioViewModel._tracks.setValue(EmptyList.INSTANCE);
            }
            String id2 = audioAlbum.getId();
            // The previous track load is cancelled and replaced by a new one in the view model
            // scope, so only the latest load is held in trackJob.
            Job job3 = audioViewModel.trackJob;
            if (job3 != null) {
                job3.cancel(null);
            }
            audioViewModel.trackJob = Coroutines.launch$default(SessionKeys.getViewModelScope(audioViewModel), null, null, new LoadTracksCoroutine(audioViewModel, id2, null), 3);
            AppLog.instance.log(Strings.concat("BeldaTixFragment: Selected album - ", audioAlbum.getName()));
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }
}

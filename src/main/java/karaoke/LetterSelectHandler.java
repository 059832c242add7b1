/*
 * Handles choosing a letter in the alphabet list: it stores the position, then either filters the
 * view model directly or, when switching from another letter, resets the song selection and swaps
 * the songs through a short fade. While the fade runs, focus is blocked in both lists and the
 * fragment's animating flag is set; a letter picked during that time cancels the fade and applies
 * at once. Either way the fragment remembers the letter and refreshes its headers.
 */
package karaoke;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

public final class LetterSelectHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public final KaraokeFragment fragment;

    public LetterSelectHandler(KaraokeFragment karaokeFragment) {
        super(2);
        this.fragment = karaokeFragment;
    }

    @Override
    public final Object invoke(Object letterArg, Object positionArg) {
        AlphabetItem alphabetItem = (AlphabetItem) letterArg;
        int intValue = ((Number) positionArg).intValue();
        Intrinsics.checkNotNullParameter(alphabetItem, "letter");
        KaraokeFragment karaokeFragment = this.fragment;
        // Position in the alphabet list, kept on the fragment alongside the letter id.
        karaokeFragment.alphabetIndex = intValue;
        String letterId = alphabetItem.id;
        String previousLetter = karaokeFragment.selectedLetter;
        // No earlier letter, or the same one picked again, filters right away with no fade; for
        // example, the very first pick has selectedLetter null.
        if (previousLetter == null || Intrinsics.areEqual(previousLetter, letterId)) {
            KaraokeViewModel karaokeViewModel = karaokeFragment.viewModel;
            if (karaokeViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            karaokeViewModel.selectFilter(letterId);
        } else {
            KaraokeSongAdapter karaokeSongAdapter = karaokeFragment.songAdapter;
            if (karaokeSongAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("songAdapter");
                throw null;
            }
            // Move the song selection back to the top of the list
            int previousSelection = karaokeSongAdapter.selectedPosition;
            // Example: a selection at 5 becomes 0, and rows 5 and 0 rebind with the selection
            // payload; a stale value outside the list rebinds only row 0, and an empty list
            // rebinds nothing.
            if (previousSelection != 0) {
                karaokeSongAdapter.selectedPosition = 0;
                if (previousSelection >= 0 && previousSelection < karaokeSongAdapter.getItemCount()) {
                    karaokeSongAdapter.notifyItemChanged(previousSelection, "selection");
                }
                if (karaokeSongAdapter.getItemCount() > 0) {
                    karaokeSongAdapter.notifyItemChanged(0, "selection");
                }
            }
            ViewModelCallAction action = new ViewModelCallAction(karaokeFragment, letterId);
            View songsView = karaokeFragment.songsRecycler;
            if (songsView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("songsRecycler");
                throw null;
            }
            // Cancelling a running fade drops its end action, so the animating branch has to run
            // the new letter's action itself and restore full opacity.
            songsView.animate().cancel();
            if (karaokeFragment.animating) {
                // A fade is already running: apply the new letter right away
                action.invoke();
                View songs = karaokeFragment.songsRecycler;
                if (songs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("songsRecycler");
                    throw null;
                }
                songs.setAlpha(1.0f);
                ViewGroup songsGroup = karaokeFragment.songsRecycler;
                if (songsGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("songsRecycler");
                    throw null;
                }
                // Sets both lists to a focusability value other than the blocking one the fade
                // path uses.
                songsGroup.setDescendantFocusability(262144);
                ViewGroup alphabetGroup = karaokeFragment.alphabetRecycler;
                if (alphabetGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("alphabetRecycler");
                    throw null;
                }
                alphabetGroup.setDescendantFocusability(262144);
            } else {
                karaokeFragment.animating = true;
                // Block focus in both lists while the songs fade out
                ViewGroup songsGroup = karaokeFragment.songsRecycler;
                if (songsGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("songsRecycler");
                    throw null;
                }
                songsGroup.setDescendantFocusability(393216);
                ViewGroup alphabetGroup = karaokeFragment.alphabetRecycler;
                if (alphabetGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("alphabetRecycler");
                    throw null;
                }
                alphabetGroup.setDescendantFocusability(393216);
                View songs = karaokeFragment.songsRecycler;
                if (songs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("songsRecycler");
                    throw null;
                }
                // A 150 ms fade to transparent; its end action is given the letter's action and
                // the fragment.
                ViewPropertyAnimator fadeOut = songs.animate().alpha(0.0f);
                fadeOut.setDuration(150L);
                fadeOut.withEndAction(new androidx.media3.common.util.g_2(action, 3, karaokeFragment));
                fadeOut.start();
            }
        }
        // Stored after both paths so the next pick compares against this letter.
        karaokeFragment.selectedLetter = letterId;
        karaokeFragment.updateHeaders();
        return kotlin.Unit.INSTANCE;
    }
}

/*
 * Reconciles the view model's playback session with a newly observed one and returns whether the
 * two share an account key.
 */
package beldatix;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.function.NullaryFunction;
import app.playback2.PlaybackSessionGuard;

public final class SelectionChangedCheck extends Lambda implements NullaryFunction {
    public final BeldaTixViewModel viewModel;
    public final PlaybackSessionGuard.Session newState;
    public SelectionChangedCheck(BeldaTixViewModel audioViewModel, PlaybackSessionGuard.Session session) {
        super(0);
        this.viewModel = audioViewModel;
        this.newState = session;
    }
    public Object invoke() {
        // Another account clears the state; same account with a newer epoch or revision clears and adopts the new session
        boolean areEqual = Intrinsics.areEqual(viewModel.playbackSession.accountKey, newState.accountKey);
        PlaybackSessionGuard.Session session = newState;
        if (!areEqual) {
            // On an account mismatch, this method does not assign playbackSession itself: only
            // clearState runs, and the result is false.
            viewModel.clearState();
            areEqual = false;
        } else {
            PlaybackSessionGuard.Session session2 = viewModel.playbackSession;
            // With the same account, equal epoch and restore revision leave the state untouched. A
            // difference in either value, such as epoch 3 against 4, clears the state and adopts
            // the new session.
            if (session2.epoch != session.epoch || session2.restoreRevision != session.restoreRevision) {
                viewModel.clearState();
                viewModel.playbackSession = session;
            }
        }
        // True means the same account, whether or not the session was refreshed.
        return Boolean.valueOf(areEqual);
    }
}

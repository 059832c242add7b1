/*
 * Deferred action that runs onMatched only when the playback controller still treats the captured
 * request as current for the view model's present key. The key is read when invoke runs, not when
 * the action is built, so a key that changed in between makes the call do nothing. The result is
 * always Unit.
 */
package beldatix;

import kotlin.jvm.internal.Lambda;
import app.function.NullaryFunction;
import app.playback2.PlaybackController;
import kotlin.Unit;

public final class RetryAction extends Lambda implements NullaryFunction {
    public final BeldaTixViewModel viewModel;
    public final PlaybackController.PlaybackRequest selection;
    public final NullaryFunction<Unit> onMatched;

    public RetryAction(BeldaTixViewModel audioViewModel, PlaybackController.PlaybackRequest playbackRequest, NullaryFunction<Unit> nullaryFunction) {
        super(0);
        this.viewModel = audioViewModel;
        this.selection = playbackRequest;
        this.onMatched = nullaryFunction;
    }
    public Object invoke() {
        PlaybackController playbackController = viewModel.playbackController;
        String str = viewModel.currentKey();
        if (playbackController.isCurrent(selection, str)) {
            onMatched.invoke();
        }
        return Unit.INSTANCE;
    }
}

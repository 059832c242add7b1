/*
 * A deferred action that asks the playback controller to handle a command for one track index. The
 * current selection key is read when the action runs, not when it is created.
 */
package beldatix;

import app.playback2.PlaybackCommand;
import app.playback2.PlaybackController;

public final class SelectionRefreshAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    private final BeldaTixViewModel viewModel;
    
    private final PlaybackCommand command;
    
    private final int trackIndex;
    
    public SelectionRefreshAction(final BeldaTixViewModel viewModel, final PlaybackCommand command, final int trackIndex) {
        super(0);
        this.viewModel = viewModel;
        this.command = command;
        this.trackIndex = trackIndex;
    }
    
    public final Object invoke() {
        final BeldaTixViewModel viewModel = this.viewModel;
        final PlaybackController playbackController = viewModel.playbackController;
        final String selectionKey = viewModel.currentSelectionKey();
        // Only a command the controller reports as handled republishes its playing value into
        // selectionStore, so observers see no change otherwise.
        if (playbackController.handleKey(this.command, this.trackIndex, selectionKey)) {
            viewModel.selectionStore.setValue(viewModel.playbackController.playing);
        }
        return kotlin.Unit.INSTANCE;
    }
}

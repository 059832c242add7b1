/*
 * No-argument action that asks the view model's playback controller to set the playing state for
 * the current selection key, passing the force flag. Only when that call returns true is the
 * controller's playing value copied into selectionStore.
 */
package beldatix;

public final class ViewModelRefresher extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final BeldaTixViewModel viewModel;
    public final boolean forceRefresh;

    public ViewModelRefresher(BeldaTixViewModel beldaTixViewModel, boolean force)
    {
        super(0);
        viewModel = beldaTixViewModel;
        forceRefresh = force;
    }

    @Override
    public final Object invoke()
    {
        boolean forceRefresh = this.forceRefresh;
        BeldaTixViewModel vm = viewModel;

        if (vm.playbackController.setPlaying(vm.currentSelectionKey(), forceRefresh)) {
            vm.selectionStore.setValue(vm.playbackController.playing);
        }

        return kotlin.Unit.INSTANCE;
    }
}

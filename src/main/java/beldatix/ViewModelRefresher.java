package beldatix;

public final class ViewModelRefresher extends m4.l_2 implements l4.a_2 {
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

        // The playing state is published only when setPlaying returns true; otherwise observers
        // see no new value.
        if (vm.playbackController.setPlaying(vm.currentTrackId(), forceRefresh)) {
            vm.playingState.k(vm.playbackController.playing);
        }

        return z3.l_2.a;
    }
}

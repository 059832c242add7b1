package app.home.cinematic;

/**
 * Hero state observer: the loading bar shows while the home loads, then the greeting and the hero
 * are brought up to date.
 */
public final class LoadingStateHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final CinematicHomeFragment fragment;

    public LoadingStateHandler(CinematicHomeFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        HomeCinematicViewModel.HeroUiState state = (HomeCinematicViewModel.HeroUiState) value;
        if (this.fragment.loadingBar != null && state != null) {
            // 0 is VISIBLE and 8 is GONE.
            this.fragment.loadingBar.setVisibility(state.getLoading() ? 0 : 8);
        }
        this.fragment.updateGreeting();
        this.fragment.updateRows();
        return kotlin.Unit.INSTANCE;
    }
}

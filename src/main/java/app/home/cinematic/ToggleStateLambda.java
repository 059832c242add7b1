package app.home.cinematic;

public final class ToggleStateLambda extends m4.l_2 implements l4.a_2 {
    public final CinematicHomeFragment fragment;

    public ToggleStateLambda(CinematicHomeFragment cinematicHomeFragment) {
        super(0);
        this.fragment = cinematicHomeFragment;
    }

    @Override // l4.a_2
    public final Object invoke() {
        HomeCinematicViewModel homeCinematicViewModel = this.fragment.viewModel;
        if (homeCinematicViewModel == null) {
            m4.k_2.k("viewModel");
            throw null;
        }
        androidx.lifecycle.x_2<Boolean> toggle = homeCinematicViewModel.toggleState;
        // A never-set value counts as false, so the first toggle posts true.
        Boolean value = toggle.d();
        if (value == null) {
            value = Boolean.FALSE;
        }
        toggle.l(!value);
        return z3.l_2.a;
    }
}

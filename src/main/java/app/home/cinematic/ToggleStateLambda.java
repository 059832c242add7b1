/*
 * Flips the view model's paused LiveData each time it is invoked. A value that was never set
 * counts as false, so the first call sets it to true.
 */
package app.home.cinematic;

import kotlin.jvm.internal.Intrinsics;

public final class ToggleStateLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final CinematicHomeFragment fragment;

    public ToggleStateLambda(CinematicHomeFragment cinematicHomeFragment) {
        super(0);
        this.fragment = cinematicHomeFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        HomeCinematicViewModel homeCinematicViewModel = this.fragment.viewModel;
        if (homeCinematicViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        androidx.lifecycle.MutableLiveData<Boolean> toggle = homeCinematicViewModel.paused;
        Boolean value = toggle.getValue();
        if (value == null) {
            value = Boolean.FALSE;
        }
        // postValue lets this run off the main thread. Observers get the new value on the main
        // thread later, and getValue keeps returning the old value until then.
        toggle.postValue(!value);
        return kotlin.Unit.INSTANCE;
    }
}

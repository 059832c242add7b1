/*
 * ViewModelProvider factory that builds ActivationViewModel from the ActivationManager and Context
 * it was given, passing both into the view model's constructor.
 */
package app.activation;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.playback2.ActivationManager;

public final class ActivationViewModelFactory implements ViewModelProvider.Factory {
    public final ActivationManager repository;

    public final Context context;

    public ActivationViewModelFactory(ActivationManager activationManager, Context context) {
        this.repository = activationManager;
        this.context = context;
    }

    @Override
    public final <T extends ViewModel> T create(Class<T> cls) {
        // isAssignableFrom also accepts a requested supertype such as ViewModel itself; any
        // unrelated class throws IllegalArgumentException.
        if (cls.isAssignableFrom(ActivationViewModel.class)) {
            return (T) new ActivationViewModel(this.repository, this.context);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}

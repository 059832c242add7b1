/*
 * Supplies RadioViewModel instances to ViewModelProvider, passing in the repository the factory
 * was built with.
 */
package app.radio;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.vod.RadioRepository;

public final class RadioViewModelFactory implements ViewModelProvider.Factory {
    public final RadioRepository repository;

    public RadioViewModelFactory(RadioRepository radioRepository) {
        this.repository = radioRepository;
    }

    @Override
    public final <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom also accepts supertypes, so asking for ViewModel.class returns a
        // RadioViewModel too; any other class throws.
        if (modelClass.isAssignableFrom(RadioViewModel.class)) {
            return (T) new RadioViewModel(this.repository);
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}

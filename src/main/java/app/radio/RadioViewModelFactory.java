package app.radio;

import androidx.lifecycle.s0_2;
import androidx.lifecycle.v0_2;

import app.vod.RadioRepository;

public final class RadioViewModelFactory implements v0_2.b_2 {
    public final RadioRepository repository;

    public RadioViewModelFactory(RadioRepository radioRepository) {
        this.repository = radioRepository;
    }

    @Override
    public final <T extends s0_2> T a(Class<T> modelClass) {
        // isAssignableFrom also accepts supertypes of RadioViewModel, which then receive a
        // RadioViewModel. Any other class throws.
        if (modelClass.isAssignableFrom(RadioViewModel.class)) {
            return (T) new RadioViewModel(this.repository);
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}

/*
 * Factory that builds VodViewModel instances around the repository given at construction.
 */
package app.vod.ui;

import app.vod.VodRepository;

public final class ViewModelFactory implements androidx.lifecycle.ViewModelProvider.Factory {
    public final VodRepository repository;

    public ViewModelFactory(VodRepository vodRepository) {
        this.repository = vodRepository;
    }

    @Override
    public final <T extends androidx.lifecycle.ViewModel> T create(Class<T> cls) {
        // isAssignableFrom also accepts supertypes, so asking for ViewModel itself returns a
        // VodViewModel. Any unrelated class throws with its name.
        if (cls.isAssignableFrom(VodViewModel.class)) {
            return (T) new VodViewModel(this.repository);
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + cls.getName());
    }
}

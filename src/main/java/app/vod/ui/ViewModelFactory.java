package app.vod.ui;

import app.vod.VodRepository;

public final class ViewModelFactory implements androidx.lifecycle.v0_2.b_2 {
    public final VodRepository repository;

    public ViewModelFactory(VodRepository vodRepository) {
        this.repository = vodRepository;
    }

    @Override
    public final <T extends androidx.lifecycle.s0_2> T a(Class<T> cls) {
        // Serves VodViewModel or any supertype of it. Any other class throws
        // IllegalArgumentException naming that class.
        if (cls.isAssignableFrom(VodViewModel.class)) {
            return (T) new VodViewModel(this.repository);
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + cls.getName());
    }
}

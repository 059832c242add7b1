/*
 * ViewModelProvider factory that builds a KaraokeViewModel around the stored repository.
 * isAssignableFrom also accepts supertypes, so a request for ViewModel.class gets a
 * KaraokeViewModel too, while an unrelated class throws IllegalArgumentException naming it.
 */
package karaoke;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.vod.KaraokeRepository;

public final class ViewModelFactory implements ViewModelProvider.Factory {
    public final KaraokeRepository repository;

    public ViewModelFactory(KaraokeRepository karaokeRepository) {
        this.repository = karaokeRepository;
    }

    @Override
    public final <T extends ViewModel> T create(Class<T> cls) {
        if (cls.isAssignableFrom(KaraokeViewModel.class)) {
            return (T) new KaraokeViewModel(this.repository);
        }
        throw new IllegalArgumentException("Unknown ViewModel class: ".concat(cls.getName()));
    }
}

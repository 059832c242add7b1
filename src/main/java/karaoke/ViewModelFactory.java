package karaoke;

import androidx.lifecycle.s0_2;
import androidx.lifecycle.v0_2;

import app.vod.KaraokeRepository;

public final class ViewModelFactory implements v0_2.b_2 {
    public final KaraokeRepository repository;

    public ViewModelFactory(KaraokeRepository karaokeRepository) {
        this.repository = karaokeRepository;
    }

    @Override
    public final <T extends s0_2> T a(Class<T> cls) {
        // Accepts KaraokeViewModel or any type it is assignable to. Any other requested class
        // throws IllegalArgumentException.
        if (cls.isAssignableFrom(KaraokeViewModel.class)) {
            return (T) new KaraokeViewModel(this.repository);
        }
        throw new IllegalArgumentException("Unknown ViewModel class: ".concat(cls.getName()));
    }
}

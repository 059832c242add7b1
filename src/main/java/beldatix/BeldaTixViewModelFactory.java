package beldatix;

import app.playback2.PlaybackSessionGuard;
import app.vod.BeldaTixRepository;

public final class BeldaTixViewModelFactory implements androidx.lifecycle.ViewModelProvider.Factory {

    public final BeldaTixRepository repository;
    public final PlaybackSessionGuard.Session useCase;

    @Override
    @SuppressWarnings("unchecked")
    public final <T extends androidx.lifecycle.ViewModel> T create(Class<T> modelClass)
    {
        // Accepts BeldaTixViewModel or any of its supertypes; any other class throws. Each call
        // builds a new view model that shares the same repository and session.
        if (!modelClass.isAssignableFrom(BeldaTixViewModel.class)) {
            throw new IllegalArgumentException((new StringBuilder("Unknown ViewModel class: ")).append(modelClass.getName()).toString());
        }
        return (T) new BeldaTixViewModel(repository, useCase);
    }

    public BeldaTixViewModelFactory(BeldaTixRepository audioclubrepository, PlaybackSessionGuard.Session session)
    {
        repository = audioclubrepository;
        useCase = session;
    }
}

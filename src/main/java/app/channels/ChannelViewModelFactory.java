package app.channels;

import androidx.lifecycle.s0_2;
import androidx.lifecycle.v0_2;

import app.channel.ChannelRepository;

public final class ChannelViewModelFactory implements v0_2.b_2 {
    public final ChannelRepository repository;

    public ChannelViewModelFactory(ChannelRepository channelRepository) {
        super();
        repository = channelRepository;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T extends s0_2> T a(Class<T> modelClass) {
        // Accepts ChannelViewModel or any supertype of it; every call builds a new instance
        // sharing this one repository.
        if (modelClass.isAssignableFrom(ChannelViewModel.class)) {
            return (T) new ChannelViewModel(repository);
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}

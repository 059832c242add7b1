/*
 * Builds ChannelViewModel instances for a ViewModelProvider, giving each one the repository held
 * by the factory.
 */
package app.channels;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.channel.ChannelRepository;

public final class ChannelViewModelFactory implements ViewModelProvider.Factory {
    public final ChannelRepository repository;

    public ChannelViewModelFactory(ChannelRepository channelRepository) {
        super();
        repository = channelRepository;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom also accepts supertypes, so asking for ViewModel.class yields a
        // ChannelViewModel, while an unrelated class reaches the exception below.
        if (modelClass.isAssignableFrom(ChannelViewModel.class)) {
            return (T) new ChannelViewModel(repository);
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}

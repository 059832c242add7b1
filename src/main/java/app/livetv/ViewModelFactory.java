/*
 * Builds ChannelViewModel instances for ViewModelProvider around the repository given to the
 * constructor, and rejects any other requested class.
 */
package app.livetv;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.channel.ChannelRepository;
import app.channels.ChannelViewModel;

public final class ViewModelFactory implements ViewModelProvider.Factory {
    public final ChannelRepository repository;

    public ViewModelFactory(ChannelRepository channelRepository) {
        this.repository = channelRepository;
    }

    @Override // androidx.lifecycle.ViewModelProvider.Factory
    public final <T extends ViewModel> T create(Class<T> cls) {
        // isAssignableFrom also holds when cls is a supertype such as ViewModel itself, which then
        // receives a ChannelViewModel.
        if (cls.isAssignableFrom(ChannelViewModel.class)) {
            return (T) new ChannelViewModel(this.repository);
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + cls.getName());
    }
}

package app.channels;

import androidx.lifecycle.s0_2;
import androidx.lifecycle.x_2;

import app.channel.ChannelRepository;

import com.elrenix.tvplayer.data.models.Channel;
import com.elrenix.tvplayer.data.models.ChannelGenre;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.collections.k_2;

import app.coroutine.h1_2;

/**
 * Holds channel screen state. Each read-only field is the same object as its underscore field, so
 * a write through the underscore field reaches observers of either.
 */
public final class ChannelViewModel extends s0_2 {
    public h1_2 loadJob;
    public int loadGeneration;
    public long lastUpdated;
    public final ChannelRepository repository;

    // Genres; genres is the read-only view of _genres
    public final x_2<List<ChannelGenre>> _genres;
    public final x_2 genres;

    // Channels per genre; channels is the read-only view of _channels
    public final x_2<Map<String, List<Channel>>> _channels;
    public final x_2 channels;

    // Loading flag
    public final x_2<Boolean> isLoading;

    // Selected category; selectedCategory is the read-only view
    public final x_2<String> _selectedCategory;
    public final x_2 selectedCategory;

    // Playback URL; playbackUrl is the read-only view
    public final x_2<String> _playbackUrl;
    public final x_2 playbackUrl;

    /**
     * LinkedHashMap keeps insertion order, so iterating the cache visits entries in the order they
     * were put.
     */
    public final LinkedHashMap channelCache;

    public ChannelViewModel(ChannelRepository repository) {
        k_2.f("repository", repository);
        this.repository = repository;
        _genres = new x_2<>();
        genres = _genres;
        // Created but never stored
        new x_2<>();
        _channels = new x_2<>();
        channels = _channels;
        isLoading = new x_2<>();
        _selectedCategory = new x_2<>();
        selectedCategory = _selectedCategory;
        _playbackUrl = new x_2<>();
        playbackUrl = _playbackUrl;
        channelCache = new LinkedHashMap<>();
    }
}

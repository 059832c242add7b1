/*
 * Holds the LiveData that a browse screen observes: channel genres, channels grouped by String
 * key, a loading flag, the selected category and a playback URL, plus a repository and
 * load-tracking fields. The constructor points each group's two or three fields at one shared
 * MutableLiveData instance.
 */
package app.channels;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.channel.ChannelRepository;

import com.elrenix.tvplayer.data.models.Channel;
import com.elrenix.tvplayer.data.models.ChannelGenre;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


import kotlinx.coroutines.Job;

public final class ChannelViewModel extends ViewModel {
    public Job loadJob;
    public int loadGeneration;
    public long lastUpdated;
    public final ChannelRepository repository;

    // Genres; genres is the read-only view of _genres
    public final MutableLiveData<List<ChannelGenre>> _genres;
    /**
     * Holds the same object as _genres and genres, so a setValue through any of the three reaches
     * observers of all of them.
     */
    public final MutableLiveData<List<ChannelGenre>> mutableGenres;
    public final MutableLiveData genres;

    // Channels per genre; channels is the read-only view of _channels
    public final MutableLiveData<Map<String, List<Channel>>> _channels;
    /**
     * Same object as _channels and channels; each map value is the channel list for its String
     * key.
     */
    public final MutableLiveData<Map<String, List<Channel>>> mutableChannels;
    public final MutableLiveData channels;

    // Loading flag
    public final MutableLiveData<Boolean> isLoading;
    /**
     * Same object as isLoading; the constructor sets no value on it.
     */
    public final MutableLiveData<Boolean> mutableIsLoading;

    // Selected category; selectedCategory is the read-only view
    public final MutableLiveData<String> _selectedCategory;
    public final MutableLiveData<String> mutableSelectedCategory;
    public final MutableLiveData selectedCategory;

    // Playback URL; playbackUrl is the read-only view
    public final MutableLiveData<String> _playbackUrl;
    public final MutableLiveData<String> mutablePlaybackUrl;
    public final MutableLiveData playbackUrl;

    /**
     * LinkedHashMap iterates in insertion order; it starts empty, and the constructor puts nothing
     * in it.
     */
    public final LinkedHashMap channelCache;

    public ChannelViewModel(ChannelRepository repository) {
        // A null repository fails here at once with an exception that names the parameter.
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
        _genres = new MutableLiveData<>();
        genres = _genres;
        mutableGenres = _genres;
        // Created but never stored
        new MutableLiveData<>();
        _channels = new MutableLiveData<>();
        channels = _channels;
        mutableChannels = _channels;
        isLoading = new MutableLiveData<>();
        mutableIsLoading = isLoading;
        _selectedCategory = new MutableLiveData<>();
        selectedCategory = _selectedCategory;
        mutableSelectedCategory = _selectedCategory;
        _playbackUrl = new MutableLiveData<>();
        playbackUrl = _playbackUrl;
        mutablePlaybackUrl = _playbackUrl;
        channelCache = new LinkedHashMap<>();
    }
}

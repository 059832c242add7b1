/*
 * Holds the radio screen's state as LiveData: the station list, loading and error flags, the
 * selected station and whether playback is on. It also hands out a one-shot auto-play station per
 * account. Each plain-named field such as stations or playing is the same object as its ...State
 * twin, so a value set through one is seen through the other. Callers change state through
 * selectStation and setPlaying, and consumeAutoPlayStation reads stationList and remembers which
 * account it last served.
 */
package app.radio;


import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.log.AppLog;
import app.text.Strings;
import app.vod.RadioRepository;

import com.elrenix.tvplayer.data.models.RadioStation;

import java.util.List;

public final class RadioViewModel extends ViewModel {
    public final RadioRepository repository;
    public final MutableLiveData<List<RadioStation>> stationsSource;
    public final MutableLiveData<List<RadioStation>> stationsState;
    public final MutableLiveData<List<RadioStation>> stations;

    public final MutableLiveData<Boolean> loadingState;
    public final MutableLiveData<Boolean> loading;

    public final MutableLiveData<String> errorState;
    public final MutableLiveData<String> error;

    public final MutableLiveData<RadioStation> selectedStationState;
    public final MutableLiveData<RadioStation> selectedStation;

    public final MutableLiveData<Boolean> playingState;
    public final MutableLiveData<Boolean> playing;
    public List<RadioStation> stationList;
    /** The account whose one auto-play on opening the screen has been handed out. */
    public String autoPlayedAccount;

    public RadioViewModel(RadioRepository radioRepository) {
        this.repository = radioRepository;
        this.stationsSource = new MutableLiveData<>();
        this.stationsState = new MutableLiveData<>();
        // stations is not a copy but aliases stationsState; the same pairing holds for loading,
        // error, selectedStation and playing below.
        this.stations = this.stationsState;
        this.loadingState = new MutableLiveData<>();
        this.loading = this.loadingState;
        this.errorState = new MutableLiveData<>();
        this.error = this.errorState;
        this.selectedStationState = new MutableLiveData<>();
        this.selectedStation = this.selectedStationState;
        this.playingState = new MutableLiveData<>();
        this.playing = this.playingState;
        // Starts empty, so consumeAutoPlayStation returns null until a list is assigned.
        this.stationList = kotlin.collections.CollectionsKt.emptyList();
        // Gives observers false as the first playing value instead of no value; LiveData setValue
        // must run on the main thread, so the ViewModel has to be built there.
        this.playing.setValue(Boolean.FALSE);
    }

    public final void selectStation(RadioStation radioStation) {
        this.selectedStationState.setValue(radioStation);
        // Logs the station name, or null when the selection is cleared with a null station.
        AppLog.logger.log(Strings.format("RadioViewModel: Current station set to ", radioStation != null ? radioStation.getName() : null));
    }

    public final void setPlaying(boolean isPlaying) {
        this.playingState.setValue(Boolean.valueOf(isPlaying));
    }

    /**
     * The station to start on its own when the list first shows: once per account, the one at
     * {@code fallbackIndex} (the first when the list is shorter); null afterwards or with no stations.
     */
    public final RadioStation consumeAutoPlayStation(String accountKey, int fallbackIndex) {
        List<RadioStation> list = this.stationList;
        // An empty list or a repeat account returns null without touching autoPlayedAccount, so a
        // later call made once the list is filled can still auto-play.
        if (list.isEmpty() || accountKey.equals(this.autoPlayedAccount)) {
            return null;
        }
        this.autoPlayedAccount = accountKey;
        // Records the account before returning. With 5 stations, fallbackIndex 2 gives the third
        // station and 7 falls back to the first. A second call for the same account then returns
        // null, while a different account gets one again.
        return list.get(fallbackIndex < list.size() ? fallbackIndex : 0);
    }
}

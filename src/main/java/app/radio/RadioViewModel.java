package app.radio;

import a4.u_2;

import androidx.lifecycle.s0_2;
import androidx.lifecycle.x_2;

import app.log.AppLog;
import app.util.Strings;
import app.vod.RadioRepository;

import com.elrenix.tvplayer.data.models.RadioStation;

import java.util.List;

public final class RadioViewModel extends s0_2 {
    public final RadioRepository repository;
    public final x_2<List<RadioStation>> stationsSource;
    public final x_2<List<RadioStation>> stationsState;
    /**
     * The public fields alias the state holders, so writing through either name changes the same
     * object.
     */
    public final x_2 stations;

    public final x_2<Boolean> loadingState;
    public final x_2 loading;

    public final x_2<String> errorState;
    public final x_2 error;

    public final x_2<RadioStation> selectedStationState;
    public final x_2 selectedStation;

    public final x_2<Boolean> playingState;
    public final x_2 playing;
    public List<RadioStation> stationList;

    public RadioViewModel(RadioRepository radioRepository) {
        this.repository = radioRepository;
        this.stationsSource = new x_2<>();
        this.stationsState = new x_2<>();
        this.stations = this.stationsState;
        this.loadingState = new x_2<>();
        this.loading = this.loadingState;
        this.errorState = new x_2<>();
        this.error = this.errorState;
        this.selectedStationState = new x_2<>();
        this.selectedStation = this.selectedStationState;
        this.playingState = new x_2<>();
        this.playing = this.playingState;
        this.stationList = u_2.d;
        // Playback starts reported as stopped. This writes through the playing alias, which is the
        // same object as playingState.
        this.playing.k(Boolean.FALSE);
    }

    public final void selectStation(RadioStation radioStation) {
        this.selectedStationState.k(radioStation);
        // Null is accepted and stored as the selection. The log line then names null instead of a
        // station.
        AppLog.logger.log(Strings.format("RadioViewModel: Current station set to ", radioStation != null ? radioStation.getName() : null));
    }

    public final void setPlaying(boolean isPlaying) {
        this.playingState.k(Boolean.valueOf(isPlaying));
    }
}

/*
 * Acts on a clicked VOD file option for FileSelectionActivity, routing seasons, episodes and plain
 * files to different VodViewModel requests. A season click records the season's id, name and title
 * and asks for the movie's details for that season. An episode click records the episode id,
 * series number and position in the stored episode list, then asks for that episode's details. A
 * file click requests the stream URL by id, or plays the option's command directly when it has no
 * id. FileListHandler reads the activity fields written here when the next list of options
 * arrives.
 */
package app.ui.listeners;

import kotlin.jvm.internal.Intrinsics;
import app.text.Strings;

import androidx.fragment.app.i0_2;

import app.function.UnaryFunction;
import app.text.IdParser;
import app.text.StringUtils;
import app.vod.ui.VodViewModel;
import com.elrenix.tvplayer.data.models.VodFileOption;
import com.elrenix.tvplayer.data.models.VodItem;
import com.elrenix.tvplayer.ui.files.FileSelectionActivity;

import d.SeasonParser;

import app.log.AppLog;

import java.util.Iterator;

public final class FileOptionClickHandler extends kotlin.jvm.internal.Lambda implements UnaryFunction {

    public final FileSelectionActivity activity;

    public FileOptionClickHandler(FileSelectionActivity fileSelectionActivity) {
        super(1);
        this.activity = fileSelectionActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        VodFileOption fileOption = (VodFileOption) obj;
        Intrinsics.checkNotNullParameter(fileOption, "fileOption");
        AppLog.LogSink log = AppLog.sink;
        String id = fileOption.getId();
        String name = fileOption.getName();
        boolean isSeason = fileOption.isSeason();
        boolean isEpisode = fileOption.isEpisode();
        StringBuilder append = Strings.startBuilder("FileSelectionActivity: Item selected - id='", id, "', name='", name, "', isSeason=").append(isSeason).append(", isEpisode=").append(isEpisode);
        log.log(append.toString());
        // Movie id fallback: activity.movieId, else vodItem's id, else this empty string. Both
        // detail requests use it.
        String str = "";
        if (fileOption.isSeason()) {
            log.log(Strings.concat("FileSelectionActivity: Season clicked, loading episodes for season ID: ", fileOption.getId()));
            Integer uniFind = IdParser.parseId(fileOption.getId());
            // When parseId returns null, the season id is stored as 0.
            this.activity.seasonId = uniFind != null ? uniFind.intValue() : 0;
            this.activity.seasonName = fileOption.getName();
            this.activity.seasonTitle = SeasonParser.format(fileOption.getSeasonNumber(), fileOption.getName());
            // Episode mode is set before any data arrives; FileListHandler resets the flags from
            // the list it receives.
            this.activity.showingEpisodes = true;
            android.view.View loadingIndicator = this.activity.loadingIndicator;
            if (loadingIndicator != null) {
                loadingIndicator.setVisibility(0);
                String movieId2 = this.activity.movieId;
                if (movieId2 == null) {
                    VodItem vodItem = this.activity.vodItem;
                    movieId2 = vodItem != null ? vodItem.getId() : null;
                    if (movieId2 != null) {
                        str = movieId2;
                    }
                } else {
                    str = movieId2;
                }
                VodViewModel vodViewModel = this.activity.vodViewModel;
                if (vodViewModel != null) {
                    Integer uniFind2 = IdParser.parseId(fileOption.getId());
                    VodViewModel.loadMovieDetailsDefault(vodViewModel, str, uniFind2 != null ? uniFind2.intValue() : 0, 4);
                    return kotlin.Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
            throw null;
        } else if (fileOption.isEpisode()) {
            log.log(i0_2.d("FileSelectionActivity: Episode clicked, loading files for episode ID: ", fileOption.getId(), ", series_number: ", fileOption.getSeriesNumber()));
            Integer uniFind3 = IdParser.parseId(fileOption.getId());
            // The parsed episode id becomes selectedFileIndex. FileListHandler auto-plays the next
            // file list only when it is non-zero, so a null parse (stored as 0) leads to the
            // options list instead.
            this.activity.selectedFileIndex = uniFind3 != null ? uniFind3.intValue() : 0;
            fileOption.getName();
            // selectedFileId holds the series number, and it is later sent with the stream
            // request.
            this.activity.selectedFileId = fileOption.getSeriesNumber();
            // Linear search by id through the episodes FileListHandler stored; e.g. clicking the
            // third stored episode gives 2, and an id not in the list gives -1.
            Iterator<VodFileOption> it = this.activity.fileOptions.iterator();
            int i = 0;
            while (true) {
                if (!it.hasNext()) {
                    i = -1;
                    break;
                } else if (Intrinsics.areEqual(it.next().getId(), fileOption.getId())) {
                    break;
                } else {
                    i++;
                }
            }
            this.activity.episodeIndex = i;
            AppLog.sink.log(android.support.v4.media.session.c_2.a("FileSelectionActivity: Episode index=", i, " of ", this.activity.fileOptions.size()));
            android.view.View loadingIndicator2 = this.activity.loadingIndicator;
            if (loadingIndicator2 != null) {
                loadingIndicator2.setVisibility(0);
                String movieId3 = this.activity.movieId;
                if (movieId3 == null) {
                    VodItem vodItem2 = this.activity.vodItem;
                    movieId3 = vodItem2 != null ? vodItem2.getId() : null;
                    if (movieId3 != null) {
                        str = movieId3;
                    }
                } else {
                    str = movieId3;
                }
                VodViewModel vodViewModel2 = this.activity.vodViewModel;
                if (vodViewModel2 != null) {
                    // Uses the seasonId recorded by an earlier season click; without one, it
                    // passes whatever seasonId already holds.
                    vodViewModel2.loadMovieDetails(this.activity.seasonId, this.activity.selectedFileIndex, str);
                    return kotlin.Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
            throw null;
        } else {
            log.log(Strings.concat("FileSelectionActivity: File clicked, getting playback link for file ID: ", fileOption.getId()));
            // A file with an id goes through loadStreamUrl; the cmd is used only when the id is
            // empty.
            if (!StringUtils.isEmpty(fileOption.getId())) {
                android.view.View loadingIndicator3 = this.activity.loadingIndicator;
                if (loadingIndicator3 != null) {
                    loadingIndicator3.setVisibility(0);
                    VodViewModel vodViewModel3 = this.activity.vodViewModel;
                    if (vodViewModel3 != null) {
                        String seriesNumber = this.activity.selectedFileId;
                        // An empty selectedFileId is sent as null; otherwise it is the series
                        // number stored by the last episode click.
                        vodViewModel3.loadStreamUrl(fileOption.getId(), seriesNumber.length() != 0 ? seriesNumber : null);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                    throw null;
                }
            } else if (!StringUtils.isEmpty(fileOption.getCmd())) {
                log.log("FileSelectionActivity: Using direct cmd URL");
                String cmd = fileOption.getCmd();
                VodItem vodItem3 = this.activity.vodItem;
                String title;
                // The title prefers the parent VodItem's name, falling back to the option's own
                // name when vodItem or its name is null.
                if (vodItem3 == null || (title = vodItem3.getName()) == null) {
                    title = fileOption.getName();
                }
                FileSelectionActivity.startPlayback(this.activity, cmd, title);
            }
            // An option with neither id nor cmd is logged and otherwise ignored.
            return kotlin.Unit.INSTANCE;
        }
    }
}

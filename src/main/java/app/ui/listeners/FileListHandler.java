/*
 * Handles a newly received list of VOD file options for FileSelectionActivity, deciding whether
 * the screen shows seasons, episodes or files, or skips the list and requests a stream. It hides
 * the loading indicator first. With an empty list it either plays the item's own stream command or
 * closes the activity. Otherwise it classifies the list with three scans, sets the activity's mode
 * flags, title and counts, submits the list to fileAdapter and posts follow-up work on the
 * recycler view. It reads selectedFileIndex and selectedFileId, which FileOptionClickHandler
 * writes when an option is clicked.
 */
package app.ui.listeners;

import kotlin.jvm.internal.Intrinsics;
import android.widget.TextView;

import app.function.UnaryFunction;
import app.text.StringUtils;
import app.vod.ui.VodViewModel;
import com.elrenix.tvplayer.data.models.VodFileOption;
import com.elrenix.tvplayer.data.models.VodItem;
import com.elrenix.tvplayer.ui.files.FileSelectionActivity;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class FileListHandler extends kotlin.jvm.internal.Lambda implements UnaryFunction {

    public final FileSelectionActivity activity;

    public FileListHandler(FileSelectionActivity fileSelectionActivity) {
        // Arity 1: invoke receives a single List argument.
        super(1);
        this.activity = fileSelectionActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        // Assumes a non-null List of VodFileOption; any other element type fails at the casts
        // below.
        List list = (List) obj;
        AppLog.LogSink log = AppLog.sink;
        log.log(androidx.recyclerview.widget.f_2.c("FileSelectionActivity: Received ", list.size(), " file options"));
        android.view.View loadingIndicator = this.activity.loadingIndicator;
        if (loadingIndicator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
            throw null;
        }
        // 8 is View.GONE. The indicator is hidden before every branch, including the ones that
        // finish the activity.
        loadingIndicator.setVisibility(8);
        // An empty list with a null vodItem leaves the activity open showing nothing. With a
        // vodItem, a non-empty stream command is played directly, and the activity finishes in
        // both sub-cases.
        if (list.isEmpty()) {
            VodItem vodItem = this.activity.vodItem;
            if (vodItem != null) {
                if (!StringUtils.isEmpty(vodItem.getStreamCmd())) {
                    log.log("FileSelectionActivity: No file options, playing directly");
                    FileSelectionActivity.startPlayback(this.activity, vodItem.getStreamCmd(), vodItem.getName());
                    this.activity.finish();
                } else {
                    log.warn("FileSelectionActivity: No file options and no stream URL");
                    this.activity.finish();
                }
            }
        } else {
            // There are three separate early-exit scans. The if/else order below gives seasons
            // priority over episodes, and episodes over plain files, so a list mixing a season
            // with episodes is shown as seasons.
            boolean hasSeasons = false;
            for (Object option : list) {
                if (((VodFileOption) option).isSeason()) {
                    hasSeasons = true;
                    break;
                }
            }
            boolean hasEpisodes = false;
            for (Object option : list) {
                if (((VodFileOption) option).isEpisode()) {
                    hasEpisodes = true;
                    break;
                }
            }
            // A playable file has a command and is neither a season nor an episode
            boolean hasFiles = false;
            for (Object obj2 : list) {
                VodFileOption option = (VodFileOption) obj2;
                if (!StringUtils.isEmpty(option.getCmd()) && !option.isSeason() && !option.isEpisode()) {
                    hasFiles = true;
                    break;
                }
            }
            log.log("FileSelectionActivity: hasSeasons=" + hasSeasons + ", hasEpisodes=" + hasEpisodes + ", hasFiles=" + hasFiles);
            // This is the fallback title segment when vodItem or its name is null. Otherwise the
            // name is upper-cased with Locale.ROOT, so the result does not depend on the device
            // language.
            String str = "SERIES";
            if (hasSeasons) {
                log.log(androidx.recyclerview.widget.f_2.c("FileSelectionActivity: Showing SEASONS list (", list.size(), " seasons)"));
                // Both flags false marks season mode; fileOptions is left as it was.
                this.activity.showingEpisodes = false;
                this.activity.showingFiles = false;
                TextView titleText = this.activity.titleText;
                if (titleText != null) {
                    VodItem vodItem2 = this.activity.vodItem;
                    if (vodItem2 != null) {
                        String name = vodItem2.getName();
                        if (name != null) {
                            str = name.toUpperCase(Locale.ROOT);
                            Intrinsics.checkNotNullExpressionValue(str, "toUpperCase(...)");
                        }
                    }
                    titleText.setText("VIDEOCLUB / " + str + " / SELECT SEASON");
                    TextView pageInfoText = this.activity.pageInfoText;
                    if (pageInfoText != null) {
                        pageInfoText.setText("FOUND " + list.size() + " SEASONS");
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("pageInfoText");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("titleText");
                    throw null;
                }
            } else if (hasEpisodes) {
                log.log("FileSelectionActivity: Showing EPISODES list for season " + this.activity.seasonName + " (" + list.size() + " episodes)");
                this.activity.showingEpisodes = true;
                this.activity.showingFiles = false;
                // Only episodes are kept, and FileOptionClickHandler later finds episodeIndex by
                // id within this list; e.g. [ep A, other, ep B] stores [ep A, ep B]. The adapter
                // still receives the unfiltered list below.
                List arrayList = new ArrayList();
                for (Object obj2 : list) {
                    if (((VodFileOption) obj2).isEpisode()) {
                        arrayList.add(obj2);
                    }
                }
                this.activity.fileOptions = arrayList;
                log.log(androidx.recyclerview.widget.f_2.c("FileSelectionActivity: Stored ", arrayList.size(), " episodes for auto-play"));
                TextView titleText2 = this.activity.titleText;
                if (titleText2 != null) {
                    VodItem vodItem3 = this.activity.vodItem;
                    if (vodItem3 != null) {
                        String name = vodItem3.getName();
                        if (name != null) {
                            str = name.toUpperCase(Locale.ROOT);
                            Intrinsics.checkNotNullExpressionValue(str, "toUpperCase(...)");
                        }
                    }
                    titleText2.setText(androidx.media3.common.util.a_2.e("VIDEOCLUB / ", str, " / ", this.activity.seasonName, " / SELECT EPISODE"));
                    TextView pageInfoText2 = this.activity.pageInfoText;
                    if (pageInfoText2 != null) {
                        pageInfoText2.setText("FOUND " + list.size() + " EPISODES");
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("pageInfoText");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("titleText");
                    throw null;
                }
            } else {
                // selectedFileIndex is the parsed episode id set by FileOptionClickHandler. A
                // non-zero value with at least one playable file skips the list and requests a
                // stream at once. A zero value, meaning no episode click or an id whose parse gave
                // null, shows the quality/language list instead.
                if (hasFiles && this.activity.selectedFileIndex != 0) {
                    log.log(androidx.recyclerview.widget.f_2.c("FileSelectionActivity: Got ", list.size(), " file(s) for episode, playing..."));
                    // The chosen option's id becomes currentEpisodeId and, together with
                    // selectedFileId, goes to loadStreamUrl. The early return skips submitList and
                    // the post below.
                    VodFileOption vodFileOption = (VodFileOption) a4.s_2.K(list);
                    this.activity.currentEpisodeId = vodFileOption.getId();
                    android.view.View loadingIndicator2 = this.activity.loadingIndicator;
                    if (loadingIndicator2 != null) {
                        // 0 is View.VISIBLE; the indicator shows again while the stream URL loads.
                        loadingIndicator2.setVisibility(0);
                        VodViewModel vodViewModel = this.activity.vodViewModel;
                        if (vodViewModel != null) {
                            vodViewModel.loadStreamUrl(vodFileOption.getId(), this.activity.selectedFileId);
                            return kotlin.Unit.INSTANCE;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                        throw null;
                    }
                }
                log.log(androidx.recyclerview.widget.f_2.c("FileSelectionActivity: Showing quality/language options (", list.size(), " files)"));
                // Reached both when no file has a command and when no episode was selected;
                // showingFiles set to true marks quality/language mode.
                this.activity.showingEpisodes = false;
                this.activity.showingFiles = true;
                TextView pageInfoText3 = this.activity.pageInfoText;
                if (pageInfoText3 != null) {
                    // The page count is fixed at 1; e.g. three files read "PAGE 1 OF 1. FOUND 3
                    // RECORDINGS."
                    pageInfoText3.setText("PAGE 1 OF 1. FOUND " + list.size() + " RECORDINGS.");
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("pageInfoText");
                    throw null;
                }
            }
            FileOptionsAdapter fileOptionsAdapter = this.activity.fileAdapter;
            if (fileOptionsAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fileAdapter");
                throw null;
            }
            // Season, episode and file modes all submit the full received list, not the filtered
            // episode list.
            fileOptionsAdapter.submitList(list);
            android.view.View fileListRecyclerView = this.activity.fileListRecyclerView;
            if (fileListRecyclerView != null) {
                // Posted rather than run inline, so it runs on a later pass of the UI thread's
                // message queue, after submitList has been called.
                fileListRecyclerView.post(new d.k_2(6, this.activity));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("fileListRecyclerView");
                throw null;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}

/*
 * Routes leanback item clicks either to a browse screen or to the VoD details screen. On the
 * browse screen, only ContentItem clicks are logged and forwarded. On the details screen, an
 * Action goes to handleActionClick. A VodFile either asks the view model for a stream URL by its
 * file id or plays a direct http(s) link taken from streamCmd or file. An Episode asks for a
 * stream URL by its id. Other item types do nothing.
 */
package app.details;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import androidx.leanback.app.BaseSupportFragment;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import app.channels.MainBrowseFragment;
import app.log.AppLog;
import app.vod.ui.VodViewModel;

import com.elrenix.tvplayer.data.models.ContentItem;
import com.elrenix.tvplayer.data.models.Episode;
import com.elrenix.tvplayer.data.models.VodFile;
import com.elrenix.tvplayer.data.models.VodItem;
import com.elrenix.tvplayer.ui.details.VodDetailsFragment;

/**
 * One listener serves two screens. Type 0 casts the fragment to VodDetailsFragment and any other
 * value to MainBrowseFragment, so a mismatched pair throws ClassCastException.
 */
public final class ItemClickListener implements OnItemViewClickedListener {
    public final int type;
    public final BaseSupportFragment fragment;

    public ItemClickListener(BaseSupportFragment _fragment, int _type) {
        type = _type;
        fragment = _fragment;
    }

    @Override
    public final void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, androidx.leanback.widget.Row row) {
        Object f = fragment;
        Object row2 = row;
        switch(type) {
            default: {
                MainBrowseFragment ui = (MainBrowseFragment)f;
                Row r = (Row)row2;
                int i = MainBrowseFragment.DEFAULT_INDEX;
                // A null fragment fails here with a Kotlin null-parameter exception, even for
                // clicks that would otherwise be ignored.
                Intrinsics.checkNotNullParameter(ui, "this$0");
                // Any other item, including null, falls through to break without logging.
                if (item instanceof ContentItem) {
                    AppLog.sink.log("MainBrowseFragment: Item clicked - " + ((ContentItem) item).getName() + " (type: " + ((ContentItem) item).getType() + ")");
                    ui.onItemClicked((ContentItem) item);
                }
                break;
            }
            case 0: {
                VodDetailsFragment fragment = (VodDetailsFragment) f;
                Row r = (Row)row2;
                int i = VodDetailsFragment.DEFAULT_INDEX;
                // The same null-fragment check as in the default branch, also made before the item
                // type is looked at.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (item instanceof Action) {
                    Intrinsics.checkNotNull(item);
                    fragment.handleActionClick((Action) item);
                } else if (item instanceof VodFile) { // Handle click on a quality/language option
                    Intrinsics.checkNotNull(item);
                    VodFile selectedOption = (VodFile) item;
                    AppLog.LogSink sink = AppLog.sink;
                    sink.log("VodDetailsFragment: File clicked - " + selectedOption.getName() + " (" + selectedOption.getQuality() + "), id=" + selectedOption.getId());

                    VodItem localVodItem = fragment.vodItem;
                    // File clicks are dropped until the fragment has a vodItem, even when the file
                    // has its own id.
                    if (localVodItem != null) {
                        // A non-blank id takes precedence: the stream URL is then resolved through
                        // the view model with a null second argument, whereas episodes pass their
                        // id as both arguments.
                        if (!StringsKt.isBlank(selectedOption.getId())) {
                            sink.log("VodDetailsFragment: Getting playback link for file ID=" + selectedOption.getId());
                            VodViewModel viewModel = fragment.vodViewModel;
                            if (viewModel != null) {
                                viewModel.loadStreamUrl(selectedOption.getId(), null);
                            } else {
                                // If Intrinsics.throwUninitializedPropertyAccessException returns, throw null raises a NullPointerException,
                                // so this branch never goes on without a view model.
                                Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                                throw null;
                            }
                        } else {
                            // Fallback: try to get playback URL directly from streamCmd or file field
                            String directUrl = null;
                            if (StringsKt.startsWith(selectedOption.getStreamCmd(), "http://", false) ||
                                    StringsKt.startsWith(selectedOption.getStreamCmd(), "https://", false)) {
                                directUrl = selectedOption.getStreamCmd();
                            } else if (StringsKt.startsWith(selectedOption.getFile(), "http://", false) ||
                                      StringsKt.startsWith(selectedOption.getFile(), "https://", false)) {
                                directUrl = selectedOption.getFile();
                            }

                            if (directUrl != null) {
                                sink.log("VodDetailsFragment: Using direct URL for playback");
                                // The title is the item name plus the quality, or plus the option
                                // name when the quality is blank, e.g. "Movie - 1080p" or "Movie -
                                // Original".
                                String title = localVodItem.getName() + " - " + (StringsKt.isBlank(selectedOption.getQuality()) ? selectedOption.getName() : selectedOption.getQuality());
                                fragment.startPlayback(directUrl, title);
                            } else {
                                // With neither an id nor a usable link, the click is only logged
                                // as an error.
                                sink.error("VodDetailsFragment: No file ID or direct URL available for file '" + selectedOption.getName() + "'");
                            }
                        }
                    }
                } else if (item instanceof Episode) { // Handle click on an episode
                    Intrinsics.checkNotNull(item);
                    Episode episode = (Episode) item;
                    AppLog.LogSink sink = AppLog.sink;
                    sink.log("VodDetailsFragment: Episode clicked - " + episode.getName() + ", id=" + episode.getId());
                    // Unlike files, episodes need no loaded vodItem and have no direct-URL
                    // fallback; a blank id only logs an error.
                    if (!StringsKt.isBlank(episode.getId())) {
                        VodViewModel viewModel = fragment.vodViewModel;
                        if (viewModel != null) {
                            viewModel.loadStreamUrl(episode.getId(), episode.getId());
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                            throw null;
                        }
                    } else {
                        sink.error("VodDetailsFragment: No episode ID available");
                    }
                }
                break;
            }
        }
    }

}

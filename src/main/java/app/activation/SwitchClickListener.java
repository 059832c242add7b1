/*
 * Serves as the click handler for eight unrelated controls: the activation screen, BeldaTix repeat
 * mode, a captured favourite callback, a HeroBinder, live TV favourites, the movie file list,
 * ExoPlayer playback volume and a plain Dialog, picking its behaviour from the kind fixed at
 * construction. Each case casts target to the type it expects, so pairing a kind with the wrong
 * target fails with ClassCastException only when a click arrives. Most cases forward to one method
 * on the target. Kind 4 performs the whole live-TV favourite toggle inline: storage, channel list,
 * any active favourites search, category selection and finally focus.
 */
package app.activation;

import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import app.channels.ChannelViewModel;
import app.detail.CinDetailAdapter;
import app.home.cinematic.HeroBinder;
import app.livetv.ChannelListAdapter;
import app.livetv.ChannelNumberComparator;
import app.livetv.FocusRestoreRunnable;
import app.livetv.LiveCategory;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;
import app.log.AppLog;
import app.playback.ExoPlayerPlaybackFragment;
import app.playback2.ChannelFavoritesManager;
import app.playback2.ResumeState;
import app.settings.SettingsFragment;
import app.ui.movie.MovieFileListFragment;
import beldatix.BeldaTixFragment;
import beldatix.BeldaTixViewModel;

import com.elrenix.tvplayer.data.models.Channel;
import com.elrenix.tvplayer.data.models.VodItem;
import com.elrenix.tvplayer.ui.activation.ActivationActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Click listener shared by several screens; {@code kind} selects the behaviour for the captured {@code target}. */
public final class SwitchClickListener implements View.OnClickListener {
    /**
     * Selects the case in onClick; values 0 to 6 have their own case, and anything else falls to
     * the dialog-dismiss default.
     */
    public final int kind;
    /**
     * Receiver for the chosen case: an activity, fragment, HeroBinder, Function0 or Dialog,
     * depending on kind.
     */
    public final Object target;

    public SwitchClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BeldaTixViewModel.RepeatMode repeatMode;
        switch (this.kind) {
            case 0:
                ActivationActivity activationActivity = (ActivationActivity) this.target;
                int none = ActivationActivity.NONE;
                // Every case begins with this non-null check on target, so a null target throws
                // NullPointerException on click rather than at construction.
                Intrinsics.checkNotNullParameter(activationActivity, "this$0");
                // Kind 0 passes the click straight to startNewCodeEntry, the same call that
                // SwitchKeyListener2 kind 0 makes on a centre or Enter key-up.
                activationActivity.startNewCodeEntry();
                return;
            case 1:
                BeldaTixFragment beldaTixFragment = (BeldaTixFragment) this.target;
                int defaultFlags = 0;
                Intrinsics.checkNotNullParameter(beldaTixFragment, "this$0");
                BeldaTixViewModel beldaTixViewModel = beldaTixFragment.viewModel;
                // An unassigned viewModel makes the helper throw; the throw null after it is never
                // reached.
                if (beldaTixViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                androidx.lifecycle.MutableLiveData<BeldaTixViewModel.RepeatMode> repeatModeData = beldaTixViewModel.getRepeatMode();
                BeldaTixViewModel.RepeatMode currentMode = repeatModeData.getValue();
                // A repeat mode LiveData that was never set counts as OFF, so the first click
                // moves it to ALL.
                if (currentMode == null) {
                    currentMode = BeldaTixViewModel.RepeatMode.OFF;
                }
                // The next mode is chosen by ordinal, so reordering the RepeatMode constants
                // changes the cycle; an ordinal beyond 2 throws NoWhenBranchMatchedException.
                int ordinal = currentMode.ordinal();
                // Cycles NONE -> ALL -> ONE -> NONE.
                if (ordinal == 0) {
                    repeatMode = BeldaTixViewModel.RepeatMode.ALL;
                } else if (ordinal == 1) {
                    repeatMode = BeldaTixViewModel.RepeatMode.ONE;
                } else {
                    if (ordinal != 2) {
                        throw new kotlin.NoWhenBranchMatchedException();
                    }
                    repeatMode = BeldaTixViewModel.RepeatMode.OFF;
                }
                // MutableLiveData.setValue must run on the main thread, which holds because view
                // click callbacks arrive there.
                repeatModeData.setValue(repeatMode);
                AppLog.INSTANCE.log("BeldaTixViewModel: Repeat mode changed to " + repeatMode);
                return;
            case 2:
                // Kind 2 simply runs the captured onToggleFavorite function with no arguments.
                kotlin.jvm.functions.Function0 onToggleFavorite = (kotlin.jvm.functions.Function0) this.target;
                int heroTag = 0;
                Intrinsics.checkNotNullParameter(onToggleFavorite, "$onToggleFavorite");
                onToggleFavorite.invoke();
                return;
            case 3:
                HeroBinder heroBinder = (HeroBinder) this.target;
                Intrinsics.checkNotNullParameter(heroBinder, "this$0");
                List<VodItem> items = heroBinder.items;
                // Kind 3 looks up the item at currentIndex through the helper; when that yields
                // null the click does nothing, otherwise onItemAction receives the item and FALSE.
                VodItem vodItem = (VodItem) a4.s_2.N(heroBinder.currentIndex, items);
                if (vodItem != null) {
                    heroBinder.onItemAction.invoke(vodItem, Boolean.FALSE);
                    return;
                }
                return;
            case 4:
                LiveTvFragment liveTvFragment = (LiveTvFragment) this.target;
                ResumeState resumeState = LiveTvFragment.resumeState;
                Intrinsics.checkNotNullParameter(liveTvFragment, "this$0");
                // Kind 4 acts only when a channel is selected; with none, the click is ignored.
                Channel channel = liveTvFragment.selectedChannel;
                if (channel != null) {
                    ChannelFavoritesManager channelFavoritesManager = liveTvFragment.channelFavoritesManager;
                    if (channelFavoritesManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("channelFavoritesManager");
                        throw null;
                    }
                    String id = channel.getId();
                    Intrinsics.checkNotNullParameter(id, "channelId");
                    boolean favorite = false;
                    // The toggle direction comes from whether the id is already among the stored
                    // favourites: present means remove, absent means add.
                    if (channelFavoritesManager.getFavoriteIds().contains(id)) {
                        Set mutableCopy = a4.s_2.e0(channelFavoritesManager.getFavoriteIds());
                        // Storage is written only when remove reports a change, and the static
                        // listener hears of it only while listenerAttached is false.
                        if (mutableCopy.remove(id)) {
                            channelFavoritesManager.saveFavoriteIds(mutableCopy);
                            AppLog.INSTANCE.log("ChannelFavoritesManager: Removed channel " + id + " from favorites");
                            if (!ChannelFavoritesManager.listenerAttached) {
                                ChannelFavoritesManager.Listener listener = ChannelFavoritesManager.listener;
                                if (listener != null) {
                                    listener.onFavoriteRemoved(id);
                                }
                            }
                        }
                    } else {
                        Set mutableCopy = a4.s_2.e0(channelFavoritesManager.getFavoriteIds());
                        // Likewise, an add is saved and announced only if the set reports the id
                        // as new.
                        if (mutableCopy.add(id)) {
                            channelFavoritesManager.saveFavoriteIds(mutableCopy);
                            AppLog.INSTANCE.log("ChannelFavoritesManager: Added channel " + id + " to favorites");
                            if (!ChannelFavoritesManager.listenerAttached) {
                                ChannelFavoritesManager.Listener listener = ChannelFavoritesManager.listener;
                                if (listener != null) {
                                    listener.onFavoriteAdded(id);
                                }
                            }
                        }
                        // favorite becomes true whenever the id was absent at the start, even if
                        // add left the set unchanged; later steps use it to tell an add from a
                        // removal.
                        favorite = true;
                    }
                    // The row and the adapter are refreshed after saveFavoriteIds, so they see
                    // whatever getFavoriteIds returns once the change is stored.
                    liveTvFragment.updateChannelRow(channel);
                    ChannelListAdapter channelListAdapter = liveTvFragment.channelAdapter;
                    if (channelListAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("channelAdapter");
                        throw null;
                    }
                    ChannelFavoritesManager channelFavoritesManager2 = liveTvFragment.channelFavoritesManager;
                    if (channelFavoritesManager2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("channelFavoritesManager");
                        throw null;
                    }
                    channelListAdapter.setFavoriteIds(channelFavoritesManager2.getFavoriteIds());
                    liveTvFragment.scrollToChannel(liveTvFragment.channelIndex, false);
                    // While a search is active in the favourites category with a non-empty query
                    // and updates are not suppressed, the results are reloaded, tagged with the
                    // reason favorite_toggle.
                    if (liveTvFragment.searchActive && !liveTvFragment.suppressUpdates) {
                        LiveCategory liveCategory = liveTvFragment.selectedCategory;
                        if (Intrinsics.areEqual(liveCategory != null ? liveCategory.categoryId : null, "favorites") && liveTvFragment.searchQuery.length() > 0) {
                            String searchQuery = liveTvFragment.searchQuery;
                            EditText editText = liveTvFragment.searchEditText;
                            if (editText == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("searchEditText");
                                throw null;
                            }
                            Editable text = editText.getText();
                            String searchText;
                            // A null Editable or text falls back to an empty string, so
                            // reloadChannels never gets null here.
                            if (text == null || (searchText = text.toString()) == null) {
                                searchText = "";
                            }
                            // Grid mode keeps the current page; list mode reloads from page 1.
                            liveTvFragment.reloadChannels(searchQuery, liveTvFragment.isGridMode ? liveTvFragment.currentPage : 1, searchText, "favorite_toggle");
                        }
                    }
                    // The fix-ups below run only after a removal and only when previousCategory
                    // has the id favorites.
                    if (!favorite) {
                        LiveCategory liveCategory2 = liveTvFragment.previousCategory;
                        if (Intrinsics.areEqual(liveCategory2 != null ? liveCategory2.categoryId : null, "favorites")) {
                            ChannelFavoritesManager channelFavoritesManager3 = liveTvFragment.channelFavoritesManager;
                            if (channelFavoritesManager3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("channelFavoritesManager");
                                throw null;
                            }
                            if (channelFavoritesManager3.getFavoriteIds().size() == 0) {
                                // No favorites left: switch to the "all" category.
                                androidx.recyclerview.widget.ListAdapter categoryAdapter = liveTvFragment.categoryAdapter;
                                if (categoryAdapter == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("categoryAdapter");
                                    throw null;
                                }
                                List categories = categoryAdapter.getCurrentList();
                                Intrinsics.checkNotNullExpressionValue(categories, "getCurrentList(...)");
                                Iterator iterator = categories.iterator();
                                // allIndex counts positions until the category with id all is
                                // found, and running off the end sets it to -1; for categories
                                // [favorites, news, all] it stops at 2.
                                int allIndex = 0;
                                while (true) {
                                    if (!iterator.hasNext()) {
                                        allIndex = -1;
                                        break;
                                    }
                                    if (Intrinsics.areEqual(((LiveCategory) iterator.next()).categoryId, "all")) {
                                        break;
                                    }
                                    allIndex++;
                                }
                                // If no all category exists, nothing is selected and the view
                                // stays as it is.
                                if (allIndex >= 0) {
                                    androidx.recyclerview.widget.ListAdapter categoryAdapter2 = liveTvFragment.categoryAdapter;
                                    if (categoryAdapter2 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("categoryAdapter");
                                        throw null;
                                    }
                                    LiveCategory allCategory = (LiveCategory) categoryAdapter2.getCurrentList().get(allIndex);
                                    Intrinsics.checkNotNull(allCategory);
                                    liveTvFragment.selectCategory(allCategory, allIndex);
                                }
                            } else if (liveTvFragment.isGridMode) {
                                ChannelFavoritesManager channelFavoritesManager4 = liveTvFragment.channelFavoritesManager;
                                if (channelFavoritesManager4 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("channelFavoritesManager");
                                    throw null;
                                }
                                Set<String> favoriteIds = channelFavoritesManager4.getFavoriteIds();
                                ChannelViewModel channelViewModel = liveTvFragment.viewModel;
                                if (channelViewModel == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                    throw null;
                                }
                                Map map = (Map) channelViewModel.channels.getValue();
                                Collection values;
                                List favoriteChannels;
                                // A missing channel map or value collection yields an empty list
                                // rather than failing.
                                if (map != null && (values = map.values()) != null) {
                                    ArrayList allChannels = a4.m_2.y(values);
                                    ArrayList matching = new ArrayList<>();
                                    // Keeps the channels whose id is in the favourite set; the
                                    // matches are then passed with a ChannelNumberComparator to
                                    // the helper, whose result becomes the list.
                                    for (Object item : allChannels) {
                                        if (favoriteIds.contains(((Channel) item).getId())) {
                                            matching.add(item);
                                        }
                                    }
                                    favoriteChannels = a4.s_2.Y(matching, new ChannelNumberComparator<>());
                                } else {
                                    favoriteChannels = kotlin.collections.CollectionsKt.emptyList();
                                }
                                // The same list object is stored as both filteredChannels and
                                // displayedChannels.
                                liveTvFragment.filteredChannels = favoriteChannels;
                                liveTvFragment.displayedChannels = favoriteChannels;
                                int size = favoriteChannels.size();
                                int pageSize = liveTvFragment.pageSize;
                                // The page count is the ceiling of size / pageSize, with at least
                                // one page: 25 channels at 12 per page give (25 + 11) / 12 = 3,
                                // and 0 channels give max(1, 0) = 1.
                                int max = Math.max(1, ((size + pageSize) - 1) / pageSize);
                                // Clamping currentPage keeps the grid from pointing past the last
                                // page after favourites shrink; for example, page 4 becomes 3.
                                if (liveTvFragment.currentPage > max) {
                                    liveTvFragment.currentPage = max;
                                }
                                LiveTvFragment.showChannelPage(liveTvFragment, false, false, false, null, 15);
                            }
                        }
                    }
                    // Focus is restored only while the fragment still has a view; posting defers
                    // FocusRestoreRunnable until after this click handler returns.
                    if (liveTvFragment.getView() != null) {
                        View favoriteButton = liveTvFragment.btnFavoriteChannel;
                        if (favoriteButton == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnFavoriteChannel");
                            throw null;
                        }
                        favoriteButton.post(new FocusRestoreRunnable(liveTvFragment, 0));
                    }
                    // The log records the outcome: true after an add, false after a removal.
                    AppLog.INSTANCE.log("LiveTvFragment: Channel " + channel.getName() + " favorite = " + favorite);
                    return;
                }
                return;
            case 5:
                MovieFileListFragment movieFileListFragment = (MovieFileListFragment) this.target;
                int noFlags = 0;
                Intrinsics.checkNotNullParameter(movieFileListFragment, "this$0");
                // Kind 5 forwards to the same toggleFavorite that SwitchKeyListener2 kind 2 runs
                // on centre or Enter.
                movieFileListFragment.toggleFavorite();
                return;
            case 6:
                ExoPlayerPlaybackFragment exoPlayerPlaybackFragment = (ExoPlayerPlaybackFragment) this.target;
                int placeholderId = 0;
                Intrinsics.checkNotNullParameter(exoPlayerPlaybackFragment, "this$0");
                // Kind 6 calls adjustVolume with +1; a click carries no direction of its own.
                exoPlayerPlaybackFragment.adjustVolume(1);
                return;
            default:
                Dialog dialog = (Dialog) this.target;
                int dismissCode = SettingsFragment.DISMISS_CODE;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                // The default serves every kind other than 0 to 6 and expects target to be a
                // Dialog.
                dialog.dismiss();
                return;
        }
    }
}

/*
 * Shows the detail screen for one VOD item as a single-column leanback grid whose rows are rebuilt
 * from view-model state. onViewCreated reads the item JSON and a category name from the fragment
 * arguments and finishes the activity if the item cannot be parsed or has a blank id. Otherwise it
 * wires seven adapter callbacks, subscribes to six LiveData streams and starts loading only when
 * the view model has no item yet. Every state, metadata or label change funnels into refreshRows,
 * which turns the current values into a hero row followed by loading, message, movie-file or
 * season and episode rows and submits them to the adapter. Favourite state is cached in isFavorite
 * and checked again on each resume.
 */
package app.detail;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.BuildersKt;
import androidx.lifecycle.ViewModelKt;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.VerticalGridView;
import androidx.lifecycle.ViewModelLazy;

import com.google.gson.Gson;
import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.data.models.CinMeta;
import com.elrenix.tvplayer.data.models.EpisodeMetaEntry;
import com.elrenix.tvplayer.data.models.VodFile;
import com.elrenix.tvplayer.data.models.VodFileOption;
import com.elrenix.tvplayer.data.models.VodItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.common.IndexedRunnable;
import d.SeasonParser;
import app.network.BillingClient;
import app.playback2.ActivationManager;
import app.playback2.FavoritesManager;
import app.playback2.ImageUrls;
import app.text.Strings;
import app.vod.EpisodeMetaRepository;
import app.vod.VodMetaRepository;

public final class CinematicDetailFragment extends Fragment {

    /**
     * Created on first getViewModel call and scoped to this fragment's own ViewModelStore, so the
     * same view model instance, with its item and loaded state, outlives a recreated view.
     */
    public final ViewModelLazy viewModel;
    /**
     * Set only after a successful parse in onViewCreated; most readers throw an
     * uninitialized-property exception while it is null, but refreshRows returns quietly instead.
     */
    public VodItem vodItem;
    /**
     * Empty when the argument is missing; handed to the view model as preferredLanguage on the
     * first load only, and later read by the episode dialog to decide whether the watched toggle
     * is offered.
     */
    public String categoryName = "";
    /**
     * Cached so refreshRows can build the hero row without querying FavoritesManager; updated by
     * the toggle callback and by onResume when the stored value differs.
     */
    public boolean isFavorite;
    public FavoritesManager favorites;
    public CinDetailAdapter adapter;
    public VerticalGridView gridView;
    /**
     * True while an episode dialog is open, so a second press on an episode row does not stack
     * another dialog on top.
     */
    public boolean isDialogShowing;
    public boolean focusRestored;

    /**
     * Builds the lazy view-model chain only; nothing is looked up until the first getViewModel
     * call, when the fragment must be attached because its store is read then.
     */
    public CinematicDetailFragment() {
        FragmentSource fragmentSource = new FragmentSource(this);
        // One shared lazy owner is handed to the store, extras and factory providers below, so all
        // three resolve against the same ViewModelStoreOwner, which is this fragment.
        kotlin.Lazy owner = SeasonParser.lazy(new ViewModelOwnerProvider(fragmentSource));
        kotlin.reflect.KClass viewModelClass = kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(CinematicDetailViewModel.class);
        ViewModelStoreProvider storeProvider = new ViewModelStoreProvider(owner);
        CreationExtrasProvider extrasProvider = new CreationExtrasProvider(owner);
        ViewModelFactoryProvider factoryProvider = new ViewModelFactoryProvider(this, owner);
        // ViewModelLazy takes the class, then store, factory and extras producers in that order;
        // the instance is cached after the first getValue.
        this.viewModel = new ViewModelLazy<>(viewModelClass, storeProvider, factoryProvider, extrasProvider);
    }

    /**
     * Each call returns the same cached instance after the first; the cast matches the KClass
     * given to ViewModelLazy.
     */
    public final CinematicDetailViewModel getViewModel() {
        return (CinematicDetailViewModel) this.viewModel.getValue();
    }

    public static final int INITIAL_INDEX = 0;

    /**
     * Parses the arguments, sets up favourites, grid, adapter and observers, and kicks off
     * loading; every branch past the invalid-item check ends in refreshRows so the hero row
     * appears at once.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        String json;
        Object itemResult;
        // Arguments may be absent entirely; both the JSON and category fall back to empty strings
        // rather than null.
        Bundle arguments = getArguments();
        if (arguments == null) {
            json = null;
        } else {
            json = arguments.getString("arg_vod_item_json");
        }

        // With no JSON the empty string reaches Gson, which yields null for empty input, so the
        // item check below finishes the activity.
        if (json == null) json = "";
        Bundle arguments2 = getArguments();
        if (arguments2 == null) {
            itemResult = null;
        } else {
            itemResult = arguments2.getString("arg_category_name");
        }

        if (itemResult == null) itemResult = "";
        this.categoryName = (String) itemResult;
        // Any parse error is caught as a Result failure instead of propagating, so malformed JSON
        // ends in the same finish path as a missing item.
        try {
            Gson gson = new Gson();
            // itemResult is reused as an Object holding the category string, then a VodItem, null
            // or a failure marker; only the first case yields a usable item.
            itemResult = (VodItem) gson.fromJson(json, VodItem.class);
        } catch (Throwable error) {
            itemResult = (kotlin.Result.Failure) kotlin.ResultKt.createFailure(error);
        }

        VodItem item;
        if (itemResult instanceof kotlin.Result.Failure) {
            item = null;
        } else {
            item = (VodItem) itemResult;
        }

        // A null item or an id of only whitespace ends the screen; vodItem, favorites and the grid
        // stay unset, so no observers or loading are started.
        if (item == null || StringsKt.isBlank(item.getId())) {
            i5.a_2.a.c("CinematicDetail: missing/invalid VodItem — finishing");
            requireActivity().finish();
        } else {
            this.vodItem = item;
            Context requireContext = requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
            FavoritesManager favorites = new FavoritesManager(requireContext);
            this.favorites = favorites;
            VodItem currentVodItem = this.vodItem;
            if (currentVodItem == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vodItem");
                throw null;
            }

            // Reads the stored favourite flag once here; onResume refreshes it if it changes while
            // another screen is on top.
            this.isFavorite = favorites.isFavorite(currentVodItem.getId());
            // The layout must contain a VerticalGridView with this id, otherwise the cast fails.
            View findViewById = view.findViewById(R.id.detail_grid);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.gridView = (VerticalGridView) findViewById;

            // Closes the hosting activity; used as the back callback of the adapter.
            final class FinishAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
                public FinishAction() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    CinematicDetailFragment.this.requireActivity().finish();
                    return kotlin.Unit.INSTANCE;
                }
            }

            // Plays the resume episode of a series, or the first non-trailer file of a movie.
            final class PlayPrimaryAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
                public PlayPrimaryAction() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    CinematicDetailViewModel viewModel = CinematicDetailFragment.this.getViewModel();
                    VodItem vodItem = viewModel.item;
                    Object obj = null;
                    if (vodItem == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("item");
                        throw null;
                    }

                    // Series play the remembered episode option and do nothing when none is known
                    // yet; movies go through the file list below.
                    if (vodItem.isSeries()) {
                        VodFileOption vodFileOption = viewModel.episodeOption;
                        if (vodFileOption != null) {
                            viewModel.playEpisode(vodFileOption);
                        }
                    } else {
                        List<VodFile> list = viewModel.movieFiles;
                        Iterator<VodFile> fileIterator = list.iterator();
                        // The loop skips files whose names match TRAILER and stops at the first
                        // other file or at the end, leaving obj null when none is found; for files
                        // [trailer, feature] the feature file is chosen.
                        while (true) {
                            if (!fileIterator.hasNext()) {
                                obj = null;
                            } else {
                                obj = fileIterator.next();
                                if (CinematicDetailViewModel.TRAILER.containsMatchIn(((VodFile) obj).getName())) {
                                    continue;
                                }
                            }

                            break;
                        }

                        VodFile vodFile = (VodFile) obj;
                        if (vodFile != null) {
                            viewModel.playMovieFile(vodFile);
                        } else if (!list.isEmpty()) {
                            viewModel.mutableRefresh.postValue(new ValueHolder(kotlin.Unit.INSTANCE));
                        }
                    }

                    return kotlin.Unit.INSTANCE;
                }
            }

            // Resets the view model to Idle, which refreshRows shows as a Loading row, puts the
            // hero label back to a disabled Play and reloads the details.
            final class RetryAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
                public RetryAction() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    CinematicDetailViewModel viewModel = CinematicDetailFragment.this.getViewModel();
                    viewModel.setState(CinematicDetailViewModel.UiState.Idle.INSTANCE);
                    viewModel.mutablePlayLabel.postValue(new HeroPlay("Play", false));
                    viewModel.loadDetails();
                    return kotlin.Unit.INSTANCE;
                }
            }

            // Plays the tapped movie file directly, with no trailer filtering.
            final class PlayFileAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
                public PlayFileAction() {
                    super(1);
                }

                @Override
                public final Object invoke(Object obj) {
                    VodFile file = (VodFile) obj;
                    Intrinsics.checkNotNullParameter(file, "file");
                    CinematicDetailFragment.this.getViewModel().playMovieFile(file);
                    return kotlin.Unit.INSTANCE;
                }
            }

            // Switches the shown season right away, before episodes arrive, then loads it in the
            // background.
            final class SelectSeasonAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
                public SelectSeasonAction() {
                    super(1);
                }

                @Override
                public final Object invoke(Object obj) {
                    VodFileOption season = (VodFileOption) obj;
                    Intrinsics.checkNotNullParameter(season, "season");
                    CinematicDetailViewModel viewModel = CinematicDetailFragment.this.getViewModel();
                    // Every selection gets the next request id, which is handed to SelectSeasonJob
                    // together with the season; two quick picks produce ids n+1 and n+2.
                    int i = viewModel.seasonRequestId + 1;
                    viewModel.seasonRequestId = i;
                    CinematicDetailViewModel.UiState.SeriesSeasons seriesSeasons = null;
                    Object currentValue = viewModel.mutableState.getValue();
                    if (currentValue instanceof CinematicDetailViewModel.UiState.SeriesSeasons) {
                        seriesSeasons = (CinematicDetailViewModel.UiState.SeriesSeasons) currentValue;
                    }

                    CinematicDetailViewModel.UiState seasonState;
                    // Without a SeriesSeasons state yet, a fresh one is built with no episodes, a
                    // label from seasonLabel, the pill shown, meta season 0 and empty meta;
                    // otherwise the current state is copied with only the active season replaced;
                    // in both cases the last flag is true.
                    if (seriesSeasons == null) {
                        seasonState = new CinematicDetailViewModel.UiState.SeriesSeasons(viewModel.seasons, season, CollectionsKt.emptyList(), a4.w_2.d, null, null, CinematicDetailViewModel.seasonLabel(season), true, 0, java.util.Collections.emptyMap(), null, null, null, true);
                    } else {
                        seasonState = seriesSeasons.copy(seriesSeasons.seasons, season, seriesSeasons.episodes, seriesSeasons.watchedIds, seriesSeasons.resumeEpisodeId, seriesSeasons.resumePct, seriesSeasons.seasonLabel, seriesSeasons.showSeasonPill, seriesSeasons.metaSeasonNumber, seriesSeasons.episodeMeta, seriesSeasons.seasonOverview, seriesSeasons.seasonAirDate, seriesSeasons.emptySeasonNotice, true);
                    }

                    viewModel.setState(seasonState);
                    // Runs on the IO dispatcher inside viewModelScope, so the job is cancelled
                    // when the view model is cleared.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), kotlinx.coroutines.Dispatchers.getIO(), CoroutineStart.DEFAULT, new SelectSeasonJob(viewModel, season, i, null));
                    return kotlin.Unit.INSTANCE;
                }
            }

            // The adapter receives, in order: finish, play primary, toggle favourite, reset and
            // reload, play a file, select a season and open the episode dialog.
            kotlin.jvm.functions.Function0 onBack = new FinishAction();
            kotlin.jvm.functions.Function0 onClearDirectPick = new PlayPrimaryAction();
            // ToggleFavoriteAction and EpisodeActionDialog are function references bound to this
            // fragment; their invoke methods cast the receiver back to it.
            kotlin.jvm.functions.Function0 onToggleFav = new ToggleFavoriteAction(0, this, CinematicDetailFragment.class, "toggleFavorite", "toggleFavorite()V", 0);
            kotlin.jvm.functions.Function0 onPlay = new RetryAction();
            kotlin.jvm.functions.Function1 onPlayFile = new PlayFileAction();
            kotlin.jvm.functions.Function1 onSeasonSelect = new SelectSeasonAction();
            kotlin.jvm.functions.Function1 onEpisode = new EpisodeActionDialog(1, this, CinematicDetailFragment.class, "showEpisodeActionDialog", "showEpisodeActionDialog(Lcom/elrenix/tvplayer/data/models/VodFileOption;)V", 0);
            this.adapter = new CinDetailAdapter(onBack, onClearDirectPick, onToggleFav, onPlay, onPlayFile, onSeasonSelect, onEpisode);
            VerticalGridView gridView = this.gridView;
            if (gridView != null) {
                // One column turns the grid into a vertical list of full-width rows.
                gridView.setNumColumns(1);
                VerticalGridView gridView2 = this.gridView;
                if (gridView2 != null) {
                    // Without an item animator, the frequent list resubmissions from refreshRows
                    // do not animate rows moving or changing.
                    gridView2.setItemAnimator(null);
                    VerticalGridView gridView3 = this.gridView;
                    if (gridView3 != null) {
                        CinDetailAdapter cinDetailAdapter = this.adapter;
                        if (cinDetailAdapter != null) {
                            gridView3.setAdapter(cinDetailAdapter);

                            // The meta, state and play-label observers ignore the value passed in;
                            // refreshRows reads the current LiveData values itself and rebuilds
                            // every row.
                            final class MetaObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
                                public MetaObserver() {
                                    super(1);
                                }

                                @Override
                                public final Object invoke(Object obj) {
                                    CinMeta cinMeta = (CinMeta) obj;
                                    CinematicDetailFragment.this.refreshRows();
                                    return kotlin.Unit.INSTANCE;
                                }
                            }

                            final class StateObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
                                public StateObserver() {
                                    super(1);
                                }

                                @Override
                                public final Object invoke(Object obj) {
                                    CinematicDetailViewModel.UiState uiState = (CinematicDetailViewModel.UiState) obj;
                                    CinematicDetailFragment.this.refreshRows();
                                    return kotlin.Unit.INSTANCE;
                                }
                            }

                            final class PlayLabelObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
                                public PlayLabelObserver() {
                                    super(1);
                                }

                                @Override
                                public final Object invoke(Object obj) {
                                    HeroPlay heroPlay = (HeroPlay) obj;
                                    CinematicDetailFragment.this.refreshRows();
                                    return kotlin.Unit.INSTANCE;
                                }
                            }

                            final class PlayIntentObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
                                public PlayIntentObserver() {
                                    super(1);
                                }

                                @Override
                                public final Object invoke(Object obj) {
                                    // LiveData hands the last value to a new observer, for example
                                    // after the view is recreated, so the handled flag keeps an
                                    // old play intent from starting the player again.
                                    ValueHolder valueHolder = (ValueHolder) obj;
                                    // Each event is consumed only once.
                                    Object value;
                                    if (valueHolder.handled) {
                                        value = null;
                                    } else {
                                        valueHolder.handled = true;
                                        value = valueHolder.content;
                                    }
                                    Intent content = (Intent) value;
                                    if (content != null) {
                                        CinematicDetailFragment.this.startActivity(content);
                                    }

                                    return kotlin.Unit.INSTANCE;
                                }
                            }

                            // Consumes one refresh event and posts FocusRunnable to the grid so it
                            // runs later on the UI thread rather than inside the observer call.
                            final class RefreshObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
                                public RefreshObserver() {
                                    super(1);
                                }

                                @Override
                                public final Object invoke(Object obj) {
                                    ValueHolder valueHolder = (ValueHolder) obj;
                                    Object value;
                                    if (valueHolder.handled) {
                                        value = null;
                                    } else {
                                        valueHolder.handled = true;
                                        value = valueHolder.content;
                                    }
                                    if (((kotlin.Unit) value) != null) {
                                        VerticalGridView verticalGridView = CinematicDetailFragment.this.gridView;
                                        if (verticalGridView == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("grid");
                                            throw null;
                                        }

                                        verticalGridView.post(new FocusRunnable(CinematicDetailFragment.this, 0));
                                    }

                                    return kotlin.Unit.INSTANCE;
                                }
                            }

                            // Shows each message once as a short toast; a redelivered event that
                            // was already handled is ignored.
                            final class ToastObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
                                public ToastObserver() {
                                    super(1);
                                }

                                @Override
                                public final Object invoke(Object obj) {
                                    ValueHolder valueHolder = (ValueHolder) obj;
                                    Object value;
                                    if (valueHolder.handled) {
                                        value = null;
                                    } else {
                                        valueHolder.handled = true;
                                        value = valueHolder.content;
                                    }
                                    String message = (String) value;
                                    if (message != null) {
                                        Toast.makeText(CinematicDetailFragment.this.requireContext(), message, 0).show();
                                    }

                                    return kotlin.Unit.INSTANCE;
                                }
                            }

                            // Observers are tied to the view lifecycle, so they stop when the view
                            // is destroyed and a recreated view registers its own without
                            // duplicates.
                            getViewModel().meta.observe(getViewLifecycleOwner(), new ObserverAdapter(new MetaObserver()));
                            getViewModel().state.observe(getViewLifecycleOwner(), new ObserverAdapter(new StateObserver()));
                            getViewModel().playLabel.observe(getViewLifecycleOwner(), new ObserverAdapter(new PlayLabelObserver()));
                            getViewModel().playIntent.observe(getViewLifecycleOwner(), new ObserverAdapter(new PlayIntentObserver()));
                            getViewModel().refresh.observe(getViewLifecycleOwner(), new ObserverAdapter(new RefreshObserver()));
                            getViewModel().toast.observe(getViewLifecycleOwner(), new ObserverAdapter(new ToastObserver()));

                            CinematicDetailViewModel detailViewModel = getViewModel();
                            VodItem startItem = this.vodItem;
                            if (startItem == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("vodItem");
                                throw null;
                            }

                            String startCategory = this.categoryName;
                            // The view model is only initialised for the first item it sees.
                            if (detailViewModel.item == null) {
                                detailViewModel.item = startItem;
                                detailViewModel.preferredLanguage = startCategory;
                                // The opened item is recorded and the init job run once per view model.
                                // Recreating the view, for example on a configuration change, does
                                // not record the open again.
                                VodMetaRepository.INSTANCE.putFromVodItem(startItem);
                                BuildersKt.launch(ViewModelKt.getViewModelScope(detailViewModel), kotlinx.coroutines.Dispatchers.getIO(), CoroutineStart.DEFAULT, new InitDetailJob(startItem, detailViewModel, null));
                                // loadDetails runs right after the init job is launched; the order
                                // between them on different threads is not fixed by this code.
                                detailViewModel.loadDetails();
                            }

                            // Draws the hero row and a Loading row immediately, or the existing
                            // state after view recreation, before any LiveData emits.
                            refreshRows();
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }

                    Intrinsics.throwUninitializedPropertyAccessException("grid");
                    throw null;
                }

                Intrinsics.throwUninitializedPropertyAccessException("grid");
                throw null;
            }

            Intrinsics.throwUninitializedPropertyAccessException("grid");
            throw null;
        }
    }

    /**
     * Rebuilds the complete row list from vodItem, isFavorite and the current meta, play label and
     * UI state, and submits it to the adapter; it returns without effect if vodItem was never set.
     */
    public final void refreshRows() {
        VodItem item = this.vodItem;
        if (item == null) {
            return;
        }

        HeroPlay heroPlay = (HeroPlay) getViewModel().playLabel.getValue();
        // Before the view model posts a label, the hero shows a disabled Play button.
        if (heroPlay == null) {
            heroPlay = new HeroPlay("Play", false);
        }

        ArrayList rows = new ArrayList<>();
        VodItem vodItem = this.vodItem;
        if (vodItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vodItem");
            throw null;
        }

        // The hero row is always first, whatever the state below it.
        rows.add(new DetailRow.HeroRow(vodItem, (CinMeta) getViewModel().meta.getValue(), this.isFavorite, heroPlay.label, heroPlay.enabled));
        CinematicDetailViewModel.UiState uiState = (CinematicDetailViewModel.UiState) getViewModel().state.getValue();
        List list;
        // No state yet or Idle shows a single non-retryable Loading row.
        if (uiState == null || Intrinsics.areEqual(uiState, CinematicDetailViewModel.UiState.Idle.INSTANCE)) {
            list = b5.a_2.l(new DetailRow.MessageRow("Loading…", false, false));
        } else if (uiState instanceof CinematicDetailViewModel.UiState.Message) {
            CinematicDetailViewModel.UiState.Message message = (CinematicDetailViewModel.UiState.Message) uiState;
            list = b5.a_2.l(new DetailRow.MessageRow(message.text, message.retryable, false));
        } else if (uiState instanceof CinematicDetailViewModel.UiState.MovieFiles) {
            // Movie state gives a section title then one row per file, with only the first file
            // flagged; three files give a title and rows flagged true, false, false.
            b4.b_2 sectionRows = new b4.b_2<>();
            sectionRows.add(new DetailRow.SectionTitle());
            int i = 0;
            for (Object obj : ((CinematicDetailViewModel.UiState.MovieFiles) uiState).files) {
                int i2 = i + 1;
                if (i < 0) {
                    b5.a_2.v();
                    throw null;
                }

                sectionRows.add(new DetailRow.MovieFileRow((VodFile) obj, i == 0));
                i = i2;
            }

            list = b5.a_2.d(sectionRows);
        } else {
            // Any UiState type not handled above throws, so a new state type needs its own branch
            // here.
            if (!(uiState instanceof CinematicDetailViewModel.UiState.SeriesSeasons)) {
                throw new kotlin.NoWhenBranchMatchedException();
            }

            b4.b_2 sectionRows = new b4.b_2<>();
            CinematicDetailViewModel.UiState.SeriesSeasons seriesSeasons = (CinematicDetailViewModel.UiState.SeriesSeasons) uiState;
            // Two or more seasons become selectable chips; one or none shows a plain season bar
            // with the state's label and pill flag.
            if (seriesSeasons.seasons.size() > 1) {
                List<VodFileOption> seasons = seriesSeasons.seasons;
                ArrayList seasonNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(seasons, 10));
                for (VodFileOption vodFileOption : seasons) {
                    int seasonNumber = parsing.SeasonParser.parseSeasonNumber(vodFileOption.getSeasonNumber(), vodFileOption.getName());
                    // A parsed season number above zero gives "Season N", for example 3 gives
                    // "Season 3"; otherwise a blank name gives "Season" and any other name is
                    // shown as is.
                    seasonNames.add(seasonNumber > 0 ? Strings.appendNumber("Season ", seasonNumber) : StringsKt.isBlank(vodFileOption.getName()) ? "Season" : vodFileOption.getName());
                }

                VodFileOption activeSeason = seriesSeasons.activeSeason;
                // The chips mark the active season by id, or none when no season is active.
                sectionRows.add(new DetailRow.SeasonChips(seasons, seasonNames, activeSeason == null ? null : activeSeason.getId()));
            } else {
                sectionRows.add(new DetailRow.SeasonBar(seriesSeasons.seasonLabel, seriesSeasons.showSeasonPill));
            }

            String overview = seriesSeasons.seasonOverview;
            String airDate = seriesSeasons.seasonAirDate;
            // The overview row is added when either the overview or the air date has non-blank
            // text; both null or blank skip it.
            if ((overview != null && !StringsKt.isBlank(overview)) || (airDate != null && !StringsKt.isBlank(airDate))) {
                sectionRows.add(new DetailRow.SeasonOverview(seriesSeasons.seasonOverview, seriesSeasons.seasonAirDate, seriesSeasons.switchingSeason));
            }

            String emptyNotice = seriesSeasons.emptySeasonNotice;
            // An empty-season notice is shown as a non-retryable message row below the season
            // controls.
            if (emptyNotice != null) {
                sectionRows.add(new DetailRow.MessageRow(emptyNotice, false, seriesSeasons.switchingSeason));
            }

            VodItem vodItem2 = this.vodItem;
            if (vodItem2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vodItem");
                throw null;
            }

            // Episode artwork falls back from the screenshot to the poster.
            String screenshotUri = vodItem2.getScreenshotUri();
            // Blank screenshot and poster values both count as absent; the chosen image is
            // resolved once and shared by every episode row, and stays null when neither exists.
            String imageSource = StringsKt.isBlank(screenshotUri) ? null : screenshotUri;
            if (imageSource == null) {
                VodItem vodItem3 = this.vodItem;
                if (vodItem3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vodItem");
                    throw null;
                }

                imageSource = vodItem3.getPoster();
                if (imageSource != null && StringsKt.isBlank(imageSource)) {
                    imageSource = null;
                }
            }

            String resolveImageUrl = imageSource == null ? null : ImageUrls.resolveImageUrl(imageSource);
            Iterator<VodFileOption> it = seriesSeasons.episodes.iterator();
            while (it.hasNext()) {
                VodFileOption episode = it.next();
                // A non-numeric episode number becomes null, which skips the meta lookup and still
                // URL and gives the row episode number 0.
                Integer episodeNumber = StringsKt.toIntOrNull(episode.getSeriesNumber());
                EpisodeMetaEntry episodeMetaEntry = episodeNumber == null ? null : (EpisodeMetaEntry) seriesSeasons.episodeMeta.get(Integer.valueOf(episodeNumber.intValue()));
                String stillUrl = null;
                // A still URL is built only for a positive episode and meta season number whose
                // key is not yet in the repository's seen set.
                if (episodeNumber != null && episodeNumber.intValue() > 0 && seriesSeasons.metaSeasonNumber > 0) {
                    VodItem vodItem4 = this.vodItem;
                    if (vodItem4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vodItem");
                        throw null;
                    }

                    String id = vodItem4.getId();
                    int i3 = seriesSeasons.metaSeasonNumber;
                    int intValue = episodeNumber.intValue();
                    Intrinsics.checkNotNullParameter(id, "vodId");
                    HashSet<String> seenKeys = EpisodeMetaRepository.seenKeys;
                    boolean seen;
                    synchronized (seenKeys) {
                        // The key joins id, season and episode with colons, for example "123:2:5";
                        // the set is read under its own lock because the repository shares it.
                        seen = seenKeys.contains(id + ':' + i3 + ':' + intValue);
                    }

                    if (!seen) {
                        VodItem vodItem5 = this.vodItem;
                        if (vodItem5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("vodItem");
                            throw null;
                        }

                        String id2 = vodItem5.getId();
                        int i4 = seriesSeasons.metaSeasonNumber;
                        int intValue2 = episodeNumber.intValue();
                        Intrinsics.checkNotNullParameter(id2, "vodId");
                        // The repository also requires an all-digit id, a token and a non-blank
                        // device id before any still URL is formed.
                        if (EpisodeMetaRepository.numericIdPattern.matches(id2) && i4 > 0 && intValue2 > 0
                                && EpisodeMetaRepository.getToken() != null && !StringsKt.isBlank(EpisodeMetaRepository.deviceId)) {
                            ActivationManager activationManager = BillingClient.portal;
                            // Trailing slashes are trimmed so the path is joined with exactly one
                            // slash; with no active portal a fixed default address is used.
                            String portalUrl = StringsKt.trimEnd(activationManager != null ? activationManager.getActivePortalUrl() : "https://portal.example", '/');
                            // Stills are only requested from https portals.
                            if (StringsKt.startsWith(portalUrl, "https://", true)) {
                                // The query carries the item id, meta season and episode number,
                                // for example vod_id=123&season=2&episode=5.
                                stillUrl = portalUrl + "/api/v1/episode-still.php?vod_id=" + id2 + "&season=" + i4 + "&episode=" + intValue2;
                            }
                        }
                    }
                }

                // Watched is looked up by episode id; a resume percentage is attached only to the
                // episode matching resumeEpisodeId, all others get null.
                boolean contains = seriesSeasons.watchedIds.contains(episode.getId());
                Integer resumePct = Intrinsics.areEqual(episode.getId(), seriesSeasons.resumeEpisodeId) ? seriesSeasons.resumePct : null;
                String title = episodeMetaEntry == null ? null : episodeMetaEntry.getTitle();
                // The title prefers the metadata title, then the episode name, then "Episode "
                // followed by the raw series number.
                if (title == null || StringsKt.isBlank(title)) {
                    title = StringsKt.isBlank(episode.getName()) ? Strings.append("Episode ", episode.getSeriesNumber()) : episode.getName();
                }

                Integer runtime = episodeMetaEntry == null ? null : episodeMetaEntry.getRuntime();
                String episodeOverview = episodeMetaEntry == null ? null : episodeMetaEntry.getOverview();
                VodItem vodItem6 = this.vodItem;
                if (vodItem6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vodItem");
                    throw null;
                }

                sectionRows.add(new DetailRow.EpisodeRow(episode, contains, resumePct, title, runtime, episodeOverview, stillUrl, vodItem6.getId(), seriesSeasons.metaSeasonNumber, episodeNumber == null ? 0 : episodeNumber.intValue(), resolveImageUrl, seriesSeasons.switchingSeason));
            }

            list = b5.a_2.d(sectionRows);
        }

        a4.o_2.B(list, rows);
        // The adapter is created in onViewCreated, so a call before that point throws.
        CinDetailAdapter cinDetailAdapter = this.adapter;
        if (cinDetailAdapter != null) {
            cinDetailAdapter.submitList(rows, new IndexedRunnable(5, this));
            return;
        }

        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }

    /**
     * Builds one focusable dialog option as a horizontal, vertically centred row whose sizes are
     * in dp multiplied by scale; with scale 2 it is 96 px tall with 16 px side margins and 32 px
     * padding.
     */
    public final LinearLayout createOptionRow(String label, int textColor, float scale, kotlin.jvm.functions.Function0 onClick) {
        LinearLayout linearLayout = new LinearLayout(requireContext());
        linearLayout.setOrientation(0);
        linearLayout.setGravity(16);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, (int) (48 * scale));
        int i = (int) (8 * scale);
        int i2 = (int) (2 * scale);
        layoutParams.setMargins(i, i2, i, i2);
        linearLayout.setLayoutParams(layoutParams);
        int i3 = (int) (16 * scale);
        linearLayout.setPadding(i3, 0, i3, 0);
        linearLayout.setFocusable(true);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // A transparent rounded background that FocusBackgroundListener can change on focus; the
        // 12 px corner radius is not scaled.
        gradientDrawable.setColor(0);
        gradientDrawable.setCornerRadius(12.0f);
        linearLayout.setBackground(gradientDrawable);
        linearLayout.setOnFocusChangeListener(new FocusBackgroundListener());
        // Both a click and the key handler call the same onClick, so remote key presses and taps
        // act alike.
        linearLayout.setOnClickListener(new KindClickListener(onClick, 1));
        linearLayout.setOnKeyListener(new KeyEventHandler(0, onClick));
        TextView textView = new TextView(requireContext());
        textView.setText(label);
        textView.setTextColor(textColor);
        textView.setTextSize(15.0f);
        linearLayout.addView(textView);
        return linearLayout;
    }

    /**
     * Checks the stored favourite flag again, since another screen may have changed it, and
     * rebuilds rows only when it differs; then asks the view model to refresh resume state.
     * favorites and vodItem must have been set in onViewCreated.
     */
    @Override
    public final void onResume() {
        super.onResume();
        FavoritesManager favoritesManager = this.favorites;
        if (favoritesManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("favorites");
            throw null;
        }

        VodItem vodItem = this.vodItem;
        if (vodItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vodItem");
            throw null;
        }

        boolean isFavorite = favoritesManager.isFavorite(vodItem.getId());
        if (isFavorite != this.isFavorite) {
            this.isFavorite = isFavorite;
            refreshRows();
        }

        CinematicDetailViewModel viewModel = getViewModel();
        viewModel.refreshResumeState(false);
    }

    /**
     * Inflates the detail layout without attaching it; the fragment manager adds the returned view
     * to the container.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View inflate = inflater.inflate(R.layout.fragment_cinematic_detail, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }
}

/*
 * Shows either a series' seasons or one season's episodes in a RecyclerView, beside an info panel
 * of ratings, genre, country, year, director, duration and poster, all driven by bundle arguments
 * such as those Factory writes. onViewCreated parses the arguments, builds the view model and the
 * OptionsSection adapter, and then takes one of two modes. In the normal mode it loads options
 * itself through VodViewModel LiveData observers. In managed-modern mode it hands itself to the
 * host through onReady. In managed-modern mode onDestroyView bumps generation, so async work
 * holding an older view, adapter or generation can tell through isStillCurrent that its target is
 * gone.
 */
package com.elrenix.tvplayer.ui.series;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elrenix.tvplayer.data.models.EnrichedRating;
import com.elrenix.tvplayer.data.models.VodFileOption;
import com.elrenix.tvplayer.data.models.VodItem;

import app.activation.SwitchKeyListener;
import app.activation.ClickDispatcher;
import app.activation.KeyDispatcher;
import app.activation.KeyDispatcher2;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;


import app.home.cinematic.FontLoader;
import app.home.cinematic.FocusChangeHandler;
import app.home.cinematic.ActionClickListener;

import app.ui.dispatch.ViewActionRunnable2;

import app.series.browser.SelectionRatingCoroutineKt;
import app.series.browser.EpisodeItemClickListener;
import app.series.browser.PrimaryCallbackRunner;
import app.series.browser.SecondaryCallbackRunner;
import app.series.browser.VerticalSpacingDecoration;
import app.series.browser.FadeInItemAnimator;
import app.series.browser.FileOptionsListUpdater;
import app.series.browser.ErrorLogger;
import app.series.browser.WatchedMapUpdater;
import app.series.browser.OptionsSection;

import app.vod.RatingRepository;
import app.vod.VodRepository;

import app.vod.ui.VodViewModel;
import app.vod.ui.ViewModelFactory;

import app.playback2.ImageUrls;
import app.playback2.WatchedEpisodesManager;
import app.playback2.SessionStore;
import app.playback2.SettingsPreferences;
import app.playback2.FavoritesManager;
import app.playback2.RatingCalculator;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SelectionListFragment extends Fragment {
    public VodViewModel viewModel;
    public OptionsSection adapter;
    public TextView titleBar;
    public RecyclerView selectionList;
    public TextView infoRating;
    public TextView infoRatingSource;
    public TextView infoRtScore;

    public TextView infoGenre;
    public TextView infoCountry;
    public TextView infoYear;
    public LinearLayout directorRow;
    public TextView infoDirector;
    public TextView infoDuration;
    public ImageView infoPoster;

    public TextView hintBack;
    public TextView hintAbout;

    public LinearLayout favoriteButton;
    public TextView favoriteIcon;
    public TextView favoriteText;

    /**
     * Read once from settings in onViewCreated; it chooses the adapter styling and the hint bar
     * colours.
     */
    public boolean isCinemaTheme;
    /**
     * Set only when the arguments ask for it and the home theme is modern; it turns off the
     * observers and loading below in favour of onReady calls.
     */
    public boolean isManagedModern;
    // Bumped on view destruction so pending async work can tell it is stale.
    public long generation;
    /**
     * Reset to null together with the other per-view state when a managed-modern view is
     * destroyed.
     */
    public Function0<Boolean> cancelCheck;

    /**
     * Called with this fragment at the end of onViewCreated and again on each onResume, in
     * managed-modern mode only.
     */
    public Function1<? super SelectionListFragment, Unit> onReady;

    public WatchedEpisodesManager watchedEpisodesManager;
    public FavoritesManager favoritesManager;

    /**
     * Null when the argument is missing or fails to parse; the title, info panel, favorite state
     * and option loading are then left untouched.
     */
    public VodItem vodItem;
    public int seasonId;
    public String seasonName = "";
    public int seasonNumber;
    /**
     * True lists seasons and false lists one season's episodes; it decides the adapter view type,
     * the back hint, the title suffix, the load arguments and which watched set is read.
     */
    public boolean isSeasons = true;
    /**
     * Searched by selectOption; while it is still empty, a by-id search fails and an equality
     * search yields index -1.
     */
    public List<VodFileOption> options = CollectionsKt.emptyList();

    public String categoryName = "";
    public boolean isGridView;
    public String focusSeasonId;
    public String focusEpisodeId;

    public boolean isFocusPending;
    public static final int DEFAULT_INDEX = 0;
    /**
     * Index of the last option that onOptionValidate accepted; starts at DEFAULT_INDEX, which is
     * 0.
     */
    public int selectedIndex;

    public boolean isTvMode;
    public boolean hasPosted;

    public boolean hasLoadedSeasons;

    public List<VodFileOption> selectedOptions = CollectionsKt.emptyList();
    /**
     * Given to the adapter as episode counts when the adapter is built in onViewCreated.
     */
    public Map<String, Integer> selectionState = MapsKt.emptyMap();

    public Function1<? super VodFileOption, Unit> onOptionSelect;
    public Function2<? super String, ? super Integer, Unit> onEpisodeClick;
    /**
     * Gatekeeper for selectOption: it receives the option, the whole options list and the found
     * index, and only a true result updates selectedIndex.
     */
    public Function3<? super VodFileOption, ? super List<VodFileOption>, ? super Integer, Boolean> onOptionValidate;
    public Function0<Unit> onBack;
    public Function0<Unit> onFavoriteClick;
    public Function0<Unit> onRetry;

    public static final class Factory {
        /**
         * Writes the arguments that onViewCreated reads. arg_is_seasons is written as false, so
         * these instances start in episode mode. The focus-season and managed-modern keys are not
         * written, so they read back as null and false.
         */
        public static SelectionListFragment newInstance(String vodItemJson, int seasonId, String seasonName, int seasonNumber, String categoryName, boolean isGridView, String focusEpisodeId) {
            SelectionListFragment selectionListFragment = new SelectionListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("arg_vod_item", vodItemJson);
            bundle.putInt("arg_season_id", seasonId);
            bundle.putString("arg_season_name", seasonName);
            bundle.putInt("arg_season_number", seasonNumber);
            bundle.putBoolean("arg_is_seasons", false);
            bundle.putString("arg_category_name", categoryName);
            bundle.putBoolean("arg_is_grid_view", isGridView);
            bundle.putString("arg_focus_episode_id", focusEpisodeId);
            selectionListFragment.setArguments(bundle);
            return selectionListFragment;
        }
    }

    // True while the fragment still shows the same view, adapter and generation and the extra check passes.
    public static final boolean isStillCurrent$isStillCurrent(
        SelectionListFragment selectionListFragment,
        View view,
        OptionsSection optionsSection,
        long expectedGeneration,
        Function0<Boolean> nullaryFunction
    ) {
        // Every check compares identity, so a recreated view or a replaced adapter fails even when
        // its content is equal; the generation check catches a destroyed managed-modern view.
        if (selectionListFragment.getView() != view) return false;
        RecyclerView recyclerView = selectionListFragment.selectionList;
        if (recyclerView.getAdapter() != optionsSection) return false;
        if (selectionListFragment.generation != expectedGeneration) return false;
        return nullaryFunction.invoke().booleanValue();
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Passing false leaves attaching the view to the container to the fragment manager.
        return layoutInflater.inflate(com.elrenix.tvplayer.R.layout.fragment_selection_list, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        // Only managed-modern views reset their per-view state. Example: a task that captured
        // generation 3 sees 4 after this, so isStillCurrent returns false for it.
        if (this.isManagedModern) {
            this.generation++;
            this.cancelCheck = null;
            this.hasLoadedSeasons = false;
            this.hasPosted = false;
            this.selectedOptions = CollectionsKt.emptyList();
        }
        super.onDestroyView();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        // In managed-modern mode the host is handed the fragment through onReady, and the
        // watched-state refresh below is skipped.
        if (this.isManagedModern) {
            Function1<? super SelectionListFragment, Unit> unaryFunction = this.onReady;
            if (unaryFunction != null) {
                unaryFunction.invoke(this);
                return;
            }
            return;
        }
        // Watched marks are reread first; the runnable is then posted to the list, so it runs on a
        // later turn of the main thread after this refresh.
        refreshWatchedState();
        RecyclerView recyclerView = this.selectionList;
        recyclerView.post(new ViewActionRunnable2(9, this));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // The managers and the theme flag are set before the views and the adapter are built,
        // because the favorite UI, adapter styling and refresh methods read them.
        Context requireContext = requireContext();
        this.watchedEpisodesManager = new WatchedEpisodesManager(requireContext);

        Context requireContext2 = requireContext();
        this.favoritesManager = new FavoritesManager(requireContext2);

        Context requireContext3 = requireContext();
        boolean isCinematicTheme = new SettingsPreferences(requireContext3).isCinematicTheme();
        this.isCinemaTheme = isCinematicTheme;

        // Each lookup is cast straight to its widget type, so the layout must provide every id
        // with a matching type.
        View findViewById = view.findViewById(com.elrenix.tvplayer.R.id.title_bar);
        this.titleBar = (TextView) findViewById;
        View findViewById2 = view.findViewById(com.elrenix.tvplayer.R.id.selection_list);
        this.selectionList = (RecyclerView) findViewById2;
        View findViewById3 = view.findViewById(com.elrenix.tvplayer.R.id.info_rating);
        this.infoRating = (TextView) findViewById3;
        View findViewById4 = view.findViewById(com.elrenix.tvplayer.R.id.info_rating_source);
        this.infoRatingSource = (TextView) findViewById4;
        View findViewById5 = view.findViewById(com.elrenix.tvplayer.R.id.info_rt_row);
        LinearLayout linearLayout = (LinearLayout) findViewById5;
        View findViewById6 = view.findViewById(com.elrenix.tvplayer.R.id.info_rt_score);
        this.infoRtScore = (TextView) findViewById6;
        View findViewById7 = view.findViewById(com.elrenix.tvplayer.R.id.info_genre);
        this.infoGenre = (TextView) findViewById7;
        View findViewById8 = view.findViewById(com.elrenix.tvplayer.R.id.info_country);
        this.infoCountry = (TextView) findViewById8;
        View findViewById9 = view.findViewById(com.elrenix.tvplayer.R.id.info_year);
        this.infoYear = (TextView) findViewById9;
        View findViewById10 = view.findViewById(com.elrenix.tvplayer.R.id.director_row);
        this.directorRow = (LinearLayout) findViewById10;
        View findViewById11 = view.findViewById(com.elrenix.tvplayer.R.id.info_director);
        this.infoDirector = (TextView) findViewById11;
        View findViewById12 = view.findViewById(com.elrenix.tvplayer.R.id.info_duration);
        this.infoDuration = (TextView) findViewById12;
        View findViewById13 = view.findViewById(com.elrenix.tvplayer.R.id.info_poster);
        this.infoPoster = (ImageView) findViewById13;
        View findViewById14 = view.findViewById(com.elrenix.tvplayer.R.id.hint_back);
        this.hintBack = (TextView) findViewById14;
        View findViewById15 = view.findViewById(com.elrenix.tvplayer.R.id.hint_about);
        this.hintAbout = (TextView) findViewById15;
        View findViewById16 = view.findViewById(com.elrenix.tvplayer.R.id.favorite_button);
        this.favoriteButton = (LinearLayout) findViewById16;
        View findViewById17 = view.findViewById(com.elrenix.tvplayer.R.id.favorite_icon);
        this.favoriteIcon = (TextView) findViewById17;
        View findViewById18 = view.findViewById(com.elrenix.tvplayer.R.id.favorite_text);
        this.favoriteText = (TextView) findViewById18;

        // The cinematic theme restyles only the hint bar: the parent of the back hint gets the
        // surface colour, and both hints get the muted colour and the medium typeface.
        if (isCinematicTheme) {
            Context requireContext4 = requireContext();
            int shellColor = ContextCompat.getColor(requireContext4, com.elrenix.tvplayer.R.color.cin_text_muted);
            TextView textView = this.hintBack;
            Object parent = textView.getParent();
            View view2 = parent instanceof View ? (View) parent : null;
            if (view2 != null) {
                view2.setBackgroundColor(ContextCompat.getColor(requireContext4, com.elrenix.tvplayer.R.color.cin_surface_1));
            }
            TextView textView2 = this.hintBack;
            textView2.setTextColor(shellColor);
            TextView textView3 = this.hintBack;
            textView3.setTypeface(FontLoader.getMediumTypeface(requireContext4));
            TextView textView4 = this.hintAbout;
            textView4.setTextColor(shellColor);
            TextView textView5 = this.hintAbout;
            textView5.setTypeface(FontLoader.getMediumTypeface(requireContext4));
        }

        Bundle bundle2 = getArguments();
        if (bundle2 != null) {
            String string = bundle2.getString("arg_vod_item");
            if (string != null) {
                // A parse failure is logged and leaves vodItem as it was, which is null on a fresh
                // fragment.
                try {
                    this.vodItem = new Gson().fromJson(string, VodItem.class);
                } catch (Exception e) {
                    i5.a_2.a.d(e, "Failed to parse VodItem");
                }
            }
            // Missing keys fall back to defaults: season 0, empty strings, seasons mode true, grid
            // view false and null focus ids.
            this.seasonId = bundle2.getInt("arg_season_id", 0);
            String string2 = bundle2.getString("arg_season_name", "");
            this.seasonName = string2;
            this.seasonNumber = bundle2.getInt("arg_season_number", 0);
            this.isSeasons = bundle2.getBoolean("arg_is_seasons", true);
            String string3 = bundle2.getString("arg_category_name", "");
            this.categoryName = string3;
            this.isGridView = bundle2.getBoolean("arg_is_grid_view", false);
            this.focusSeasonId = bundle2.getString("arg_focus_season_id");
            this.focusEpisodeId = bundle2.getString("arg_focus_episode_id");
            // Managed-modern mode needs both this argument and a home theme equal to modern;
            // either one alone leaves it off.
            boolean managedModernArg = bundle2.getBoolean("arg_managed_modern", false);
            boolean z3 = false;
            if (managedModernArg) {
                Context requireContext5 = requireContext();
                if (Intrinsics.areEqual(new SettingsPreferences(requireContext5).getHomeTheme(), "modern")) {
                    z3 = true;
                }
            }
            this.isManagedModern = z3;
        }

        Context requireContext6 = requireContext();
        SessionStore sessionStore = new SessionStore(requireContext6);
        // The provider is scoped to the fragment, so after the view is recreated the same view
        // model instance is returned and its loaded data is kept.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this, new ViewModelFactory(new VodRepository(sessionStore)));
        VodViewModel vodViewModel = viewModelProvider.get(VodViewModel.class);
        this.viewModel = vodViewModel;

        if (!this.isManagedModern) {
            // Observers are bound to the view lifecycle, so they detach with the view and are
            // added again on the next onViewCreated. Managed-modern mode registers none and loads
            // nothing itself.
            vodViewModel.fileOptions.observe(getViewLifecycleOwner(), new FunctionObserver(new FileOptionsListUpdater(this)));

            VodViewModel vodViewModel2 = this.viewModel;
            vodViewModel2.fileOptionsError.observe(getViewLifecycleOwner(), new FunctionObserver(ErrorLogger.INSTANCE));

            VodViewModel vodViewModel3 = this.viewModel;
            vodViewModel3.counts.observe(getViewLifecycleOwner(), new FunctionObserver(new WatchedMapUpdater(this)));

            VodViewModel vodViewModel4 = this.viewModel;
            vodViewModel4.selectedIds.observe(getViewLifecycleOwner(), new FunctionObserver(new app.series.browser.WatchedSetUpdater(this)));
        }

        OptionsSection optionsSection = new OptionsSection(
            new EpisodeItemClickListener(this),
            new PrimaryCallbackRunner(this),
            new SecondaryCallbackRunner(this),
            this.isCinemaTheme
        );
        this.adapter = optionsSection;
        // Episode mode uses view type 1 and seasons mode uses 0.
        optionsSection.otherViewType = !this.isSeasons ? 1 : 0;
        optionsSection.updateEpisodeCounts(this.selectionState);

        this.selectionList.setLayoutManager(new LinearLayoutManager(getContext()));
        this.selectionList.setAdapter(this.adapter);
        // Any existing decorations are removed first, so the list never carries more than one
        // spacing decoration.
        while (this.selectionList.getItemDecorationCount() > 0) {
            this.selectionList.removeItemDecorationAt(0);
        }
        // Four density-independent pixels, truncated: density 1.5 gives 6 px and density 1.33
        // gives 5 px.
        int spacing = (int) (4 * getResources().getDisplayMetrics().density);
        this.selectionList.addItemDecoration(new VerticalSpacingDecoration(spacing));
        this.selectionList.setClipChildren(false);
        this.selectionList.setClipToPadding(false);
        this.selectionList.setHasFixedSize(false);
        FadeInItemAnimator itemAnimator = new FadeInItemAnimator();
        itemAnimator.setAddDuration(200L);
        itemAnimator.setRemoveDuration(150L);
        // With change animations off, items refreshed with a payload such as data_update are
        // rebound in place rather than cross-faded.
        itemAnimator.setSupportsChangeAnimations(false);
        this.selectionList.setItemAnimator(itemAnimator);

        // In seasons mode the back hint reads BACK; in episode mode it reads SEASONS, the level
        // the user returns to.
        this.hintBack.setText(this.isSeasons ? "\u25c0  BACK" : "\u25c0  SEASONS");
        // The favorite button is shown only in grid view; visibility 8 is GONE and 0 is VISIBLE.
        if (!this.isGridView) {
            this.favoriteButton.setVisibility(8);
        } else {
            this.favoriteButton.setVisibility(0);
            updateFavoriteUi();
            this.favoriteButton.setOnClickListener(new ClickDispatcher(6, this));
            this.favoriteButton.setOnKeyListener(new KeyDispatcher(5, this));
        }
        // The root view is made focusable and given its own key listener, so it can receive key
        // events while it holds focus.
        view.setFocusable(true);
        view.setOnKeyListener(new KeyDispatcher2(5, this));

        VodItem item = this.vodItem;
        if (item != null) {
            StringBuilder builder = new StringBuilder();
            // Title example for an item named Foo: seasons mode gives VIDEOCLUB / Foo / SELECT
            // SEASON, and episode mode with season name S1 gives VIDEOCLUB / Foo / S1. With a
            // blank season name there is no suffix. Managed-modern mode always ends in LOADING.
            builder.append("VIDEOCLUB / " + item.getName());
            if (this.isManagedModern) {
                builder.append(" / LOADING");
            } else if (!this.isSeasons && !StringsKt.isBlank(this.seasonName)) {
                builder.append(" / " + this.seasonName);
            } else if (this.isSeasons) {
                builder.append(" / SELECT SEASON");
            }
            this.titleBar.setText(builder.toString());

            // The cached rating is bound first, so the panel shows values before the background
            // rating fetch is started.
            bindRatings(RatingRepository.getCachedRating(item.getId()), item);
            // Fetches fresher ratings in the background, tied to the view lifecycle.
            SelectionRatingCoroutineKt.launchSelectionRating(this, item);

            String genresStr = item.getGenresStr();
            // Blank values show N/A. Duration gets a min suffix, so 95 becomes 95 min. A blank
            // director hides the whole row instead of showing N/A.
            this.infoGenre.setText(StringsKt.isBlank(genresStr) ? "N/A" : genresStr);
            this.infoCountry.setText(!StringsKt.isBlank(item.getCountry()) ? item.getCountry() : "N/A");
            this.infoYear.setText(!StringsKt.isBlank(item.getYear()) ? item.getYear() : "N/A");
            if (!StringsKt.isBlank(item.getDirector())) {
                this.infoDirector.setText(item.getDirector());
                this.directorRow.setVisibility(0);
            } else {
                this.directorRow.setVisibility(8);
            }
            this.infoDuration.setText(!StringsKt.isBlank(item.getDuration()) ? item.getDuration() + " min" : "N/A");

            String posterUrl;
            // The screenshot is preferred over the poster. When both are blank, no request is made
            // and the ImageView keeps its layout content.
            if (!StringsKt.isBlank(item.getScreenshotUri())) {
                posterUrl = ImageUrls.resolveImageUrl(item.getScreenshotUri());
            } else {
                String poster = item.getPoster();
                if (poster != null && !StringsKt.isBlank(poster)) {
                    posterUrl = ImageUrls.resolveImageUrl(item.getPoster());
                } else {
                    posterUrl = null;
                }
            }
            if (posterUrl != null) {
                ImageView posterView = this.infoPoster;
                // Coil loads the image asynchronously into the ImageView with a crossfade, a
                // gallery placeholder, an error drawable and an 8 px radius on all four corners.
                coil.ImageLoader imageLoader = coil.Coil.imageLoader(posterView.getContext());
                coil.request.ImageRequest.Builder requestBuilder = new coil.request.ImageRequest.Builder(posterView.getContext());
                requestBuilder.data(posterUrl);
                requestBuilder.target(posterView);
                requestBuilder.crossfade(true);
                requestBuilder.placeholder(android.R.drawable.ic_menu_gallery);
                requestBuilder.error(android.R.drawable.ic_menu_report_image);
                requestBuilder.transformations(new coil.transform.RoundedCornersTransformation(8.0F, 8.0F, 8.0F, 8.0F));
                imageLoader.enqueue(requestBuilder.build());
            }
        }

        // The list takes focus so D-pad keys reach its listener, and then onReady runs; onResume
        // calls it again, so the host sees more than one call for each view.
        if (this.isManagedModern) {
            this.selectionList.setFocusable(true);
            this.selectionList.setFocusableInTouchMode(true);
            this.selectionList.setOnKeyListener(new SwitchKeyListener(1, this));
            this.selectionList.requestFocus();
            Function1<? super SelectionListFragment, Unit> readyCallback = this.onReady;
            if (readyCallback != null) {
                readyCallback.invoke(this);
            }
        } else {
            VodItem loadItem = this.vodItem;
            if (loadItem != null) {
                // Season 0 requests the season list and the stored seasonId requests that season's
                // episodes; results arrive through the fileOptions observer registered above.
                if (this.isSeasons) {
                    i5.a_2.a.a("Loading seasons for series: " + loadItem.getId());
                    this.viewModel.loadFileOptions(loadItem.getId(), 0, 0);
                } else {
                    i5.a_2.a.a("Loading episodes for season: " + this.seasonId);
                    this.viewModel.loadFileOptions(loadItem.getId(), this.seasonId, 0);
                }
            }
        }
    }

    /**
     * Builds a full-width row, 48 dp tall, holding one label. For example, density 2.0 gives a
     * height of 96 px, side margins of 16 px, vertical margins of 4 px and side padding of 32 px.
     */
    public final LinearLayout createRow(final String str, int textColor, final float density, final Function0<Unit> nullaryFunction) {
        LinearLayout linearLayout = new LinearLayout(requireContext());
        // Orientation 0 is horizontal, and gravity 16 centres the label vertically.
        linearLayout.setOrientation(0);
        linearLayout.setGravity(16);
        LinearLayout.LayoutParams myLayoutParams = new LinearLayout.LayoutParams(-1, (int) (density * 48));
        int margin = (int) (density * 8);
        int i2 = (int) (density * 2);
        myLayoutParams.setMargins(margin, i2, margin, i2);
        linearLayout.setLayoutParams(myLayoutParams);
        int i3 = (int) (density * 16);
        linearLayout.setPadding(i3, 0, i3, 0);
        linearLayout.setFocusable(true);

        GradientDrawable gradientDrawable = new GradientDrawable();
        // The background is transparent with a corner radius of 12 px, not scaled by density.
        gradientDrawable.setColor(0);
        gradientDrawable.setCornerRadius(12.0f);
        linearLayout.setBackground(gradientDrawable);

        linearLayout.setOnFocusChangeListener(new FocusChangeHandler(4, this));
        linearLayout.setOnClickListener(new ActionClickListener(nullaryFunction, 1));
        // Both the down and up events of DPAD_CENTER (23) and ENTER (66) are consumed, but the
        // action runs only on up (action 1). invoke returns Unit, which is never null, so the up
        // event also yields true. Other keys are not consumed.
        linearLayout.setOnKeyListener((v, keyCode, event) -> (keyCode == 23 || keyCode == 66) && (event.getAction() != 1 || nullaryFunction.invoke() != null));

        TextView textView = new TextView(requireContext());
        textView.setText(str);
        textView.setTextColor(textColor);
        textView.setTextSize(15.0f);
        linearLayout.addView(textView);

        return linearLayout;
    }

    /**
     * Returns true only when the validator accepts the option; every false path leaves
     * selectedIndex unchanged.
     */
    public final boolean selectOption(VodFileOption vodFileOption) {
        // With these themes outside allowed categories, options are matched by id instead of equality.
        boolean matchById = usesAlternateHomeTheme() && !isCategoryAllowed();
        int iIndexOf = -1;
        // The by-id search takes the first option whose id equals the argument's id.
        if (matchById) {
            Iterator<VodFileOption> it = this.options.iterator();
            int index = 0;
            while (true) {
                if (it.hasNext()) {
                    if (Intrinsics.areEqual(it.next().getId(), vodFileOption.getId())) {
                        iIndexOf = index;
                        break;
                    }
                    index++;
                } else {
                    break;
                }
            }
        } else {
            // indexOf relies on equals and gives -1 when the option is absent; in this path that
            // -1 still reaches the validator.
            iIndexOf = this.options.indexOf(vodFileOption);
        }
        // Only the by-id path stops early when nothing matches.
        if (matchById && iIndexOf < 0) {
            return false;
        }
        Function3<? super VodFileOption, ? super List<VodFileOption>, ? super Integer, Boolean> ternaryFunction = this.onOptionValidate;
        // A null validator rejects every selection.
        if (ternaryFunction == null || !ternaryFunction.invoke(vodFileOption, this.options, Integer.valueOf(iIndexOf)).booleanValue()) {
            return false;
        }
        this.selectedIndex = iIndexOf;
        return true;
    }

    /**
     * Settings are read on every call; the result is true for either of two home-theme values, one
     * of them being modern.
     */
    public final boolean usesAlternateHomeTheme() {
        Context requireContext = requireContext();
        String homeTheme = new SettingsPreferences(requireContext).getHomeTheme();
        return Intrinsics.areEqual(homeTheme, "hensoft") || Intrinsics.areEqual(homeTheme, "modern");
    }

    public final void toggleFavorite() {
        VodItem vodItem = this.vodItem;
        if (vodItem != null) {
            FavoritesManager favoritesManager = this.favoritesManager;
            // The manager returns the new state, which is only logged; the UI is then read again
            // from the manager.
            boolean zToggleFavorite = favoritesManager.toggleFavorite(vodItem);
            i5.a_2.a.a("SelectionListFragment: Toggled favorite for " + vodItem.getName() + ", now favorite: " + zToggleFavorite);
            updateFavoriteUi();
        }
    }

    public final void updateFavoriteUi() {
        VodItem vodItem = this.vodItem;
        if (vodItem != null) {
            FavoritesManager favoritesManager = this.favoritesManager;
            // Non-favorites get one glyph, the label Favorite and dark gray; favorites get the
            // other glyph, the label Favorited and the favorite_active colour. A null vodItem
            // leaves the widgets unchanged.
            if (!favoritesManager.isFavorite(vodItem.getId())) {
                TextView textView = this.favoriteIcon;
                textView.setText("\u2606");
                TextView textView2 = this.favoriteIcon;
                textView2.setTextColor(getResources().getColor(android.R.color.darker_gray, null));
                TextView textView3 = this.favoriteText;
                textView3.setText("Favorite");
                TextView textView4 = this.favoriteText;
                textView4.setTextColor(getResources().getColor(android.R.color.darker_gray, null));
                return;
            }
            TextView textView5 = this.favoriteIcon;
            textView5.setText("\u2605");
            TextView textView6 = this.favoriteIcon;
            textView6.setTextColor(getResources().getColor(com.elrenix.tvplayer.R.color.favorite_active, null));
            TextView textView7 = this.favoriteText;
            textView7.setText("Favorited");
            TextView textView8 = this.favoriteText;
            textView8.setTextColor(getResources().getColor(com.elrenix.tvplayer.R.color.favorite_active, null));
        }
    }

    public final void bindRatings(EnrichedRating enrichedRating, VodItem vodItem) {
        // Merges the item's two stored ratings with the enriched rating. A null merge or null text
        // shows N/A, and an empty source hides the source label.
        RatingCalculator.MergedRating mergedRatingMerge = RatingCalculator.merge(vodItem.getRatingImdb(), vodItem.getRatingKinopoisk(), enrichedRating);
        TextView textView = this.infoRating;
        textView.setText(mergedRatingMerge != null && mergedRatingMerge.text != null ? mergedRatingMerge.text : "N/A");
        if (mergedRatingMerge == null || mergedRatingMerge.source.length() <= 0) {
            TextView textView2 = this.infoRatingSource;
            textView2.setVisibility(8);
        } else {
            TextView textView3 = this.infoRatingSource;
            textView3.setText(mergedRatingMerge.source);
            TextView textView4 = this.infoRatingSource;
            textView4.setVisibility(0);
        }
        // A null enriched rating leaves no Rotten Tomatoes score; a null score or one of 0 or less
        // shows -, and 87 shows 87%.
        Integer rottenTomatoes = enrichedRating != null ? enrichedRating.getRottenTomatoes() : null;
        TextView textView5 = this.infoRtScore;
        textView5.setText((rottenTomatoes == null || rottenTomatoes.intValue() <= 0) ? "-" : rottenTomatoes + "%");
    }

    public final void refreshWatchedState() {
        VodItem vodItem = this.vodItem;
        // Does nothing while vodItem is null.
        if (vodItem != null) {
            // Seasons mode reads the watched season keys for the series. Episode mode reads the
            // watched episode ids for the series and this season, with both keys passed as
            // strings.
            if (this.isSeasons) {
                WatchedEpisodesManager watchedEpisodesManager = this.watchedEpisodesManager;
                Set<String> set_seasonKeysForSeries = watchedEpisodesManager.getSeasonKeysForSeries(vodItem.getId().toString());
                OptionsSection optionsSection = this.adapter;
                // Each position that the adapter returns is refreshed with the data_update
                // payload, so the holder can rebind in part instead of in full.
                for (Number number : optionsSection.updateSelectedSeasons(set_seasonKeysForSeries)) {
                    int iIntValue = number.intValue();
                    RecyclerView.Adapter<?> adapter = this.adapter;
                    adapter.notifyItemChanged(iIntValue, "data_update");
                }
                return;
            }
            WatchedEpisodesManager watchedEpisodesManager2 = this.watchedEpisodesManager;
            Set<String> set_watchedEpisodeIds = watchedEpisodesManager2.getWatchedEpisodeIds(vodItem.getId().toString(), String.valueOf(this.seasonId));
            OptionsSection optionsSection2 = this.adapter;
            for (Number number2 : optionsSection2.updateSelectedEpisodes(set_watchedEpisodeIds)) {
                int iIntValue2 = number2.intValue();
                RecyclerView.Adapter<?> adapter2 = this.adapter;
                adapter2.notifyItemChanged(iIntValue2, "data_update");
            }
        }
    }

    public final boolean isCategoryAllowed() {
        // Returns true for an empty name or for a name the filter reports as excluded, and false
        // otherwise; selectOption uses this to choose between id and equality matching.
        if (this.categoryName.length() != 0) {
            if (!WatchedEpisodesManager.CategoryFilter.isExcludedCategory(this.categoryName)) {
                return false;
            }
        }
        return true;
    }
}

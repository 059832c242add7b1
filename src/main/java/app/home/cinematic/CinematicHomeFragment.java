/*
 * Drives a TV home screen: it inflates the layout, builds a row of navigation pills from module
 * flags, and wires a leanback grid of hero and browse rows to HomeCinematicViewModel. setupViews
 * fetches the view model first, then builds the pills, then creates the HeroBinder and
 * CinematicHomeAdapter, and finally attaches LiveData observers scoped to the view lifecycle. View
 * references live in fields that are filled in setupViews and cleared in onDestroyView, so the
 * methods null-check them before use. onResume re-reads the flags and rebuilds the pills only when
 * they changed, refreshes the update badge and asks the view model to refresh local rows. If setup
 * throws, the saved home theme is switched and the activity recreated.
 */
package app.home.cinematic;

import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.VerticalGridView;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.data.models.AppUpdateInfo;
import com.elrenix.tvplayer.data.models.FavoriteItem;
import com.elrenix.tvplayer.data.models.MenuCard;
import com.elrenix.tvplayer.data.models.MenuDestination;
import com.elrenix.tvplayer.data.models.VodItem;
import com.elrenix.tvplayer.ui.beldatix.BeldaTixActivity;
import com.elrenix.tvplayer.ui.karaoke.KaraokeActivity;
import com.elrenix.tvplayer.ui.livetv.LiveTvActivity;
import com.elrenix.tvplayer.ui.movie.MovieBrowserActivity;
import com.elrenix.tvplayer.ui.mylists.MyListsActivity;
import com.elrenix.tvplayer.ui.radio.RadioActivity;
import com.elrenix.tvplayer.ui.series.SeriesBrowserActivity;
import com.elrenix.tvplayer.ui.settings.SettingsActivity;
import com.elrenix.tvplayer.ui.vod.VodGridActivity;

import app.fragment.DispatchRunnable;
import home.MenuFilter;
import app.network.SessionStore;
import app.playback2.ActivationManager;
import app.playback2.ModuleFlagStore;
import app.playback2.SettingsPreferences;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class CinematicHomeFragment extends Fragment {
    public static final int ZERO_INDEX;
    /**
     * The view fields below are set in setupViews from the inflated layout and reset to null in
     * onDestroyView, so they are null before setup and after the view is gone.
     */
    public LinearLayout greetingLayout;
    public LinearLayout navLayout;
    public LinearLayout pillsLayout;
    public ProgressBar loadingBar;
    /**
     * Whether the top navigation bar is currently shown; it starts true and only
     * updateNavVisibility changes it, returning early when the new state matches this one.
     */
    public boolean navVisible;
    public VerticalGridView rowsGrid;
    /**
     * Assigned as the first step of setupViews; methods that dereference it throw an
     * uninitialized-property error while it is still null.
     */
    public HomeCinematicViewModel viewModel;
    /**
     * View id of the Home pill, recorded by buildNavPills and copied into the HeroBinder as
     * boundIndex; it stays -1 until the pills have been built.
     */
    public int selectedPillId = -1;
    /**
     * These two fields hold the flags and feature switch that the current pills were built from;
     * onResume compares fresh values against them to decide whether to rebuild.
     */
    public Map<String, Boolean> cachedFlags = a4.v_2.d;
    public boolean featureEnabled;
    public Button settingsButton;
    /**
     * Badge state last applied to the settings button; null means nothing has been applied yet, so
     * the next updateUpdateBadge call always applies its result.
     */
    public Boolean lastUpdateBadge;
    /**
     * Created lazily by updateUpdateBadge and kept only if construction succeeds; cleared together
     * with the view.
     */
    public ActivationManager activationPrefs;
    public CinematicHomeAdapter rowAdapter;
    public HeroBinder rowController;
    /**
     * Value of SessionStore.kickSequence read in setupViews just before the session observer is
     * attached.
     */
    public long lastSyncTime;
    /** Time of the last hero slide change; the rotation waits 7 s after it. */
    public long lastTimestamp;
    /** A card lookup (OpenCardCoroutine) is running; further card clicks wait for it. */
    public boolean cardLookupPending;

    public CinematicHomeFragment() {
        this.navVisible = true;
    }

    /**
     * Builds a VodItem from a favorite: id, name and poster are copied, a null screenshot becomes
     * an empty string, and the series flag becomes "1" or "0". Every other text field is empty,
     * the lists are empty and the numeric field is 0.
     */
    public static final VodItem favoriteToVodItem(CinematicHomeFragment fragment, FavoriteItem item) {
        VodItem vodItem = new VodItem(
            item.getVodId(),
            item.getName(),
            "",
            "",
            item.getPoster(),
            "",
            item.getScreenshotUri() != null ? item.getScreenshotUri() : "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            java.util.Collections.emptyList(),
            java.util.Collections.emptyList(),
            0,
            item.isSeries() ? "1" : "0"
        );
        return vodItem;
    }

    /**
     * Treats a feature as on unless the map holds an explicit false for its key, so a missing key
     * or a null value counts as enabled. For example, with {vod=false} the key "vod" gives false
     * and "radio" gives true.
     */
    public static final boolean isEnabled(String key, Map<String, Boolean> map) {
        return !Intrinsics.areEqual(map.get(key), Boolean.FALSE);
    }

    /**
     * Creates a compact wrap-content pill with a fresh view id. Sizes are given in dp and
     * multiplied by the screen density, so at density 2.0 the padding is 24 by 14 px and the end
     * margin 16 px. Minimum sizes are zeroed so the button shrinks to fit its text.
     */
    public final Button createPillButton(String label) {
        float density = this.getResources().getDisplayMetrics().density;
        Button button = new Button(this.requireContext());
        button.setId(View.generateViewId());
        button.setText(label);
        button.setAllCaps(false);
        button.setTextSize(13.0f);
        HashMap<String, Typeface> typefaceCache = FontLoader.typefaceCache;
        Context requireContext = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        button.setTypeface(FontLoader.getMediumTypeface(requireContext));
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setMinHeight(0);
        button.setMinimumHeight(0);
        button.setMaxLines(1);
        int horizontalPadding = (int) (12 * density);
        int verticalPadding = (int) (7 * density);
        button.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.setMarginEnd((int) (8 * density));
        button.setLayoutParams(params);
        // Pressing down from any pill moves focus to the hero play button.
        button.setNextFocusDownId(R.id.hero_play_button);
        return button;
    }

    /**
     * Adds the shared pill look and routes clicks to the given action. It is used for every
     * destination pill and for the settings pill, while the Home pill is styled separately.
     */
    public final Button createMenuButton(String title, final kotlin.jvm.functions.Function0<kotlin.Unit> action) {
        Button button = this.createPillButton(title);
        button.setTextColor(button.getResources().getColor(R.color.cin_text_muted, null));
        button.setShadowLayer(4.0f, 0.0f, 1.0f, -1728053248);
        button.setBackgroundResource(R.drawable.cin_pill_bg);
        button.setOnFocusChangeListener(new FocusChangeHandler(0, button));
        button.setOnClickListener(new ActionClickListener(action, 0));
        return button;
    }

    /**
     * Opens the series browser for series items and the movie browser for everything else;
     * shouldAutoPlay is passed through to either one.
     */
    public final void openItem(VodItem item, boolean shouldAutoPlay) {
        Intent intent;
        Context requireContext = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        if (item.isSeries()) {
            intent = SeriesBrowserActivity.Launcher.createIntentWithDefaults(requireContext, item, "", shouldAutoPlay, false, null, null, 496);
        } else {
            intent = MovieBrowserActivity.IntentFactory.createIntentWithDefaults(requireContext, item, shouldAutoPlay, false, 24);
        }
        this.startActivity(intent);
    }

    /**
     * Pushes the current hero items, index and paused flag into the HeroBinder and rebinds it.
     * Nothing happens until the hero LiveData has a value and the binder exists; a missing index
     * is read as 0 and a missing paused flag as false.
     */
    public final void updateRows() {
        HomeCinematicViewModel homeCinematicViewModel = this.viewModel;
        if (homeCinematicViewModel != null) {
            HomeCinematicViewModel.HeroUiState heroUiState = homeCinematicViewModel.getHero().getValue();
            if (heroUiState == null) {
                return;
            }
            HeroBinder controller = this.rowController;
            if (controller == null) {
                return;
            }
            HomeCinematicViewModel homeCinematicViewModel2 = this.viewModel;
            if (homeCinematicViewModel2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            Integer n = (Integer) homeCinematicViewModel2.heroIndex.getValue();
            if (n == null) {
                n = Integer.valueOf(0);
            }
            int intValue = n.intValue();
            HomeCinematicViewModel homeCinematicViewModel3 = this.viewModel;
            if (homeCinematicViewModel3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            Boolean b = homeCinematicViewModel3.paused.getValue();
            if (b == null) {
                b = Boolean.FALSE;
            }
            boolean lambdaArity0 = b;
            List<VodItem> items = heroUiState.getItems();
            Intrinsics.checkNotNullParameter(items, "items");
            controller.items = items;
            int currentIndex = 0;
            // The stored index is clamped into the item range, so with 5 items an index of 7
            // becomes 4 and -2 becomes 0; an empty list gives 0.
            if (!items.isEmpty()) {
                int min = 0;
                int max = items.size() - 1;
                int n2 = intValue;
                if (n2 > max) {
                    n2 = max;
                }
                controller.currentIndex = (min > n2) ? min : n2;
            } else {
                controller.currentIndex = currentIndex;
            }
            controller.paused = lambdaArity0;
            // bind runs last, after items, index and paused are all set, so it sees one consistent
            // state.
            controller.bind();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    /**
     * Shows or clears a badge on the settings button depending on whether a newer update is
     * recorded. Any failure along the way, including building ActivationManager, counts as no
     * update. The drawable work is skipped when the result equals lastUpdateBadge, so repeated
     * calls from onResume cost only that check.
     */
    public final void updateUpdateBadge() {
        final Button button = settingsButton;
        if (button == null) {
            return;
        }
        Object value;
        boolean isAvailable;
        try {
            ActivationManager activationPrefs;
            // ActivationManager is built on first use. On failure a warning is logged and this
            // call goes on with no manager, leaving the field null so the next call tries again.
            if ((activationPrefs = this.activationPrefs) == null) {
                Object failure;
                try {
                    failure = new ActivationManager(this.requireContext());
                } catch (Throwable t2) {
                    failure = (kotlin.Result.Failure) kotlin.ResultKt.createFailure(t2);
                }
                Throwable error = z3.ResultBox.exceptionOrNull(failure);
                if (error != null) {
                    Log.w("CinematicHome", "ActivationPreferences unavailable \u2014 update badge disabled", error);
                    activationPrefs = null;
                } else {
                    activationPrefs = (ActivationManager) failure;
                }
                if (activationPrefs != null) {
                    this.activationPrefs = activationPrefs;
                }
            }
            // Update info is read only when the manager reports that an update is available.
            AppUpdateInfo updateInfo = activationPrefs != null && activationPrefs.isUpdateAvailable()
                    ? activationPrefs.getUpdateInfo() : null;
            if (updateInfo != null) {
                Intrinsics.checkNotNullExpressionValue(this.requireContext(), "requireContext(...)");
                OkHttpClient.Builder connectTimeout = new OkHttpClient.Builder().connectTimeout(30L, TimeUnit.SECONDS);
                TimeUnit seconds = TimeUnit.SECONDS;
                connectTimeout.readTimeout(60L, seconds).writeTimeout(30L, seconds).build();
                Looper mainLooper = Looper.getMainLooper();
                new Handler(mainLooper);
                Integer latestVersionCode = updateInfo.getLatestVersionCode();
                // The badge needs a latest version code above 271 and a device SDK level at least
                // equal to the update's minimum Android version; a null version code disables it.
                isAvailable = latestVersionCode != null && latestVersionCode.intValue() > 271
                        && Build.VERSION.SDK_INT >= updateInfo.getMinAndroidVersion();
            } else {
                isAvailable = false;
            }
            value = isAvailable;
        } catch (Throwable t3) {
            value = (kotlin.Result.Failure) kotlin.ResultKt.createFailure(t3);
        }
        // A caught failure becomes false here instead of being rethrown.
        Boolean updateAvailable = (Boolean) (value instanceof kotlin.Result.Failure ? Boolean.FALSE : value);
        if (Intrinsics.areEqual(updateAvailable, this.lastUpdateBadge)) {
            return;
        }
        this.lastUpdateBadge = updateAvailable;
        if (updateAvailable) {
            float density = this.getResources().getDisplayMetrics().density;
            Context requireContext = this.requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
            NumberBadgeDrawable numberBadgeDrawable = new NumberBadgeDrawable(requireContext);
            int intrinsicSize = numberBadgeDrawable.intrinsicSize;
            // The drawable gets square bounds at its intrinsic size, because relative compound
            // drawables are drawn at the bounds set on them.
            numberBadgeDrawable.setBounds(0, 0, intrinsicSize, intrinsicSize);
            button.setCompoundDrawablesRelative(null, null, numberBadgeDrawable, null);
            button.setCompoundDrawablePadding((int) (6 * density));
            // While the badge is shown, the spoken description tells accessibility users about the
            // update; it is removed again when the badge is cleared.
            button.setContentDescription("Settings, 1 update available");
        } else {
            button.setCompoundDrawablesRelative(null, null, null, null);
            button.setContentDescription(null);
        }
    }

    /**
     * Builds the whole screen for a freshly created view; it is called from onViewCreated, which
     * catches any throw. Order matters: the view model comes first because later steps dereference
     * it, and the pills are built before the HeroBinder so selectedPillId already holds the Home
     * pill id when it is copied in. The observers are attached after the adapter exists.
     */
    public final void setupViews(View view) {
        ViewModelStore viewModelStore = this.getViewModelStore();
        ViewModelProvider.Factory defaultViewModelProviderFactory = this.getDefaultViewModelProviderFactory();
        CreationExtras defaultViewModelCreationExtras = this.getDefaultViewModelCreationExtras();
        // The view model comes from the fragment's own store, so it outlives view recreation and
        // keeps its state across it.
        this.viewModel = new ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras).get(HomeCinematicViewModel.class);
        this.rowsGrid = (VerticalGridView)view.findViewById(R.id.cinematic_rows);
        this.navLayout = (LinearLayout)view.findViewById(R.id.cinematic_nav);
        this.pillsLayout = (LinearLayout)view.findViewById(R.id.nav_pills);
        this.greetingLayout = (LinearLayout)view.findViewById(R.id.cinematic_greeting);
        this.loadingBar = (ProgressBar)view.findViewById(R.id.cinematic_loading);
        View navLogo = view.findViewById(R.id.nav_logo);
        Intrinsics.checkNotNullExpressionValue(navLogo, "findViewById(...)");
        ImageView logoView = (ImageView)navLogo;
        // Any failure while opening, decoding or closing the asset falls back to the bundled drawable
        try {
            // Loads the logo from the app assets; the stream is closed on both the success path
            // and the failure path.
            InputStream assetInputStream = this.requireContext().getAssets().open("logos/showbox_logo_main_page.png");
            try {
                logoView.setImageBitmap(BitmapFactory.decodeStream(assetInputStream));
            } catch (Throwable t) {
                kotlin.io.CloseableKt.closeFinally(assetInputStream, t);
                throw t;
            }
            kotlin.io.CloseableKt.closeFinally(assetInputStream, null);
        } catch (Exception e) {
            logoView.setImageResource(R.drawable.showbox_logo_concept);
        }
        this.buildNavPills();
        VerticalGridView rowsGrid = this.rowsGrid;
        if (rowsGrid != null) {
            // HeroBinder receives callbacks that hold this fragment; its boundIndex is the Home
            // pill id set by buildNavPills just above.
            HeroBinder rowController = new HeroBinder(new ItemActionLambda(this), new ToggleStateLambda(this), new PositionChangedLambda(this));
            rowController.boundIndex = this.selectedPillId;
            this.rowController = rowController;
            CinematicHomeAdapter cinematicHomeAdapter = this.rowAdapter = new CinematicHomeAdapter(this.rowController, new FavoriteCardSelectedLambda(this), new GenreLoadLambda(this), new CategoryLoadLambda(this), new RowLoadLambda(this), new DescriptionLookup(this), new DescriptionFetcher(this));
            rowsGrid.setAdapter(cinematicHomeAdapter);
            // Window alignment 3 is leanback's both-edge mode. With a 15% offset the selected row
            // sits near the top of the screen, and each item is aligned at its own top edge.
            rowsGrid.setWindowAlignment(3);
            rowsGrid.setWindowAlignmentOffsetPercent(15.0f);
            rowsGrid.setItemAlignmentOffsetPercent(0.0f);
            rowsGrid.setItemAlignmentOffset(0);
            // Up to four offscreen rows are kept cached, and item animations are turned off so row
            // updates apply without animating.
            rowsGrid.setItemViewCacheSize(4);
            rowsGrid.setItemAnimator(null);
            rowsGrid.addOnChildViewHolderSelectedListener(new RowSelectionListener(this));
            rowsGrid.addOnScrollListener(new LaneScrollListener(this));
            rowsGrid.setOnKeyInterceptListener(new androidx.media3.exoplayer.analytics.f_2(rowsGrid, 6, this));
            HomeCinematicViewModel homeViewModel = this.viewModel;
            if (homeViewModel != null) {
                // Gives the view model a focus check for this screen; onDestroyView swaps it for a
                // function that always returns false.
                homeViewModel.setScreenActive(new FocusCheck(this));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        }
        HomeCinematicViewModel viewModelIfAny2;
        viewModelIfAny2 = this.viewModel;
        if (viewModelIfAny2 != null) {
            // Each observer is bound to the view lifecycle owner, so it stops with the view, and a
            // recreated view adds fresh observers instead of duplicates.
            viewModelIfAny2.getHero().observe(
                this.getViewLifecycleOwner(),
                new LambdaObserver(new LoadingStateHandler(this))
            );
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        viewModelIfAny2 = this.viewModel;
        if (viewModelIfAny2 != null) {
            viewModelIfAny2.heroIndex.observe(
                this.getViewLifecycleOwner(),
                new LambdaObserver(new ReloadOnIntegerTrigger(this))
            );
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        viewModelIfAny2 = this.viewModel;
        if (viewModelIfAny2 != null) {
            viewModelIfAny2.paused.observe(
                this.getViewLifecycleOwner(),
                new LambdaObserver(new ReloadOnBooleanTrigger(this))
            );
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        viewModelIfAny2 = this.viewModel;
        if (viewModelIfAny2 != null) {
            viewModelIfAny2.getSpotlightData().observe(
                this.getViewLifecycleOwner(),
                new LambdaObserver(new MetaUpdateHandler(this))
            );
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        viewModelIfAny2 = this.viewModel;
        if (viewModelIfAny2 != null) {
            viewModelIfAny2.getBrowseRows().observe(
                this.getViewLifecycleOwner(),
                new LambdaObserver(new RowsUpdateHandler(this))
            );
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        LifecycleOwner viewLifecycleOwner = this.getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
        // The rotation ticker runs in the view's lifecycle scope and is cancelled when the view is
        // destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RotationTicker(this));
        lastSyncTime = SessionStore.kickSequence.get();
        SessionStore.sessionLiveDataRef.observe(
                this.getViewLifecycleOwner(),
                new LambdaObserver(
                        new RailHealer(
                                this
                        )
                )
        );
        viewModelIfAny2 = this.viewModel;
        if (viewModelIfAny2 != null) {
            // Home rails load only once per view model. The flag is set before the coroutine is
            // launched, and the launch uses the view model's scope, so a recreated view neither
            // reloads nor cancels a load in progress.
            if (!viewModelIfAny2.getRailsStarted()) {
                viewModelIfAny2.setRailsStarted(true);
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModelIfAny2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadHomeCoroutine(
                                viewModelIfAny2
                        ));
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    /**
     * Rebuilds the pill row from scratch: a Home pill, one pill per available destination, then
     * Settings. It can be called again, because the container is cleared first; the flag values it
     * uses are cached for onResume.
     */
    public final void buildNavPills() {
        LinearLayout container = this.pillsLayout;
        if (container == null) {
            return;
        }
        container.removeAllViews();

        Button homeButton = this.createPillButton("Home");
        homeButton.setTextColor(homeButton.getResources().getColor(R.color.cin_ink_on_accent, null));
        homeButton.setBackgroundResource(R.drawable.cin_pill_home_bg);
        // Home is the current screen, so its pill gets the accent look and a click listener that
        // does nothing.
        homeButton.setOnClickListener(new NoOpClickListener());
        this.selectedPillId = homeButton.getId();
        container.addView(homeButton);

        ModuleFlagStore flagStore = new ModuleFlagStore(this.requireContext());

        Object flagsResult;
        try {
            // Reading flags may throw. A failure falls back to the same default map that
            // cachedFlags starts with, and a failed feature check falls back to false.
            flagsResult = flagStore.getFlags();
        } catch (Throwable t2) {
            flagsResult = (kotlin.Result.Failure) kotlin.ResultKt.createFailure(t2);
        }
        Map<String, Boolean> effectiveFlags = (Map)(z3.ResultBox.exceptionOrNull(flagsResult) != null ? a4.v_2.d : flagsResult);

        Object featureResult;
        try {
            featureResult = flagStore.isFeatureEnabled();
        } catch (Throwable t3) {
            featureResult = (kotlin.Result.Failure) kotlin.ResultKt.createFailure(t3);
        }
        boolean featureEnabled = (Boolean)(featureResult instanceof kotlin.Result.Failure ? Boolean.FALSE : featureResult);

        this.cachedFlags = effectiveFlags;
        this.featureEnabled = featureEnabled;

        List<MenuCard> destinations = new ArrayList<>();
        // Each card's availability comes from its module flag; Video Club and My Library share the
        // vod flag.
        destinations.add(new MenuCard(1, "Live TV", "", R.drawable.ic_live_tv, MenuDestination.LIVE_TV, isEnabled("live_tv", effectiveFlags)));
        destinations.add(new MenuCard(2, "Video Club", "", R.drawable.ic_movie, MenuDestination.VIDEO_CLUB, isEnabled("vod", effectiveFlags)));
        destinations.add(new MenuCard(3, "My Library", "", R.drawable.ic_favorite, MenuDestination.MY_LISTS, isEnabled("vod", effectiveFlags)));
        destinations.add(new MenuCard(4, "Karaoke", "", R.drawable.ic_mic, MenuDestination.KARAOKE, isEnabled("karaoke", effectiveFlags)));
        destinations.add(new MenuCard(5, "Audio Club", "", R.drawable.ic_music_note, MenuDestination.AUDIO_CLUB, isEnabled("audio_club", effectiveFlags)));
        destinations.add(new MenuCard(6, "Radio", "", R.drawable.ic_radio, MenuDestination.RADIO, isEnabled("radio", effectiveFlags)));

        // MenuFilter receives the vod flag and the feature switch and returns the cards to keep;
        // only those still marked available become pills.
        Iterable<MenuCard> filtered = MenuFilter.filterDestinations(destinations, isEnabled("vod", effectiveFlags), featureEnabled);

        List<MenuCard> available = new ArrayList<>();
        for (MenuCard item : filtered) {
            if (item.isAvailable()) {
                available.add(item);
            }
        }

        for (final MenuCard menuCard : available) {
            Button pill = this.createMenuButton(menuCard.getTitle(), new kotlin.jvm.functions.Function0<kotlin.Unit>() {
                @Override
                public final kotlin.Unit invoke() {
                    // Availability is checked again at click time. The switch also covers
                    // SETTINGS, and any destination it does not match does nothing.
                    if (menuCard.isAvailable()) {
                        Context ctx = requireContext();
                        Intrinsics.checkNotNullExpressionValue(ctx, "requireContext(...)");
                        switch (menuCard.getDestination()) {
                            case LIVE_TV: {
                                Intent intent = LiveTvActivity.Companion.createIntent(ctx);
                                startActivity(intent);
                                break;
                            }
                            case VIDEO_CLUB: {
                                Intent intent = VodGridActivity.Launcher.createIntent(ctx);
                                startActivity(intent);
                                break;
                            }
                            case MY_LISTS: {
                                Intent intent = new Intent(ctx, MyListsActivity.class);
                                startActivity(intent);
                                break;
                            }
                            case KARAOKE: {
                                Intent intent = KaraokeActivity.Companion.newIntent(ctx);
                                startActivity(intent);
                                break;
                            }
                            case AUDIO_CLUB: {
                                Intent intent = new Intent(ctx, BeldaTixActivity.class);
                                startActivity(intent);
                                break;
                            }
                            case RADIO: {
                                Intent intent = new Intent(ctx, RadioActivity.class);
                                startActivity(intent);
                                break;
                            }
                            case SETTINGS: {
                                Intent intent = SettingsActivity.SettingsLauncher.createIntent(ctx);
                                startActivity(intent);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    return kotlin.Unit.INSTANCE;
                }
            });
            container.addView(pill);
        }

        this.settingsButton = this.createMenuButton("Settings", new kotlin.jvm.functions.Function0<kotlin.Unit>() {
            @Override
            public final kotlin.Unit invoke() {
                Context ctx = requireContext();
                Intrinsics.checkNotNullExpressionValue(ctx, "requireContext(...)");
                Intent intent = SettingsActivity.SettingsLauncher.createIntent(ctx);
                startActivity(intent);
                return kotlin.Unit.INSTANCE;
            }
        });
        // Resetting the badge state forces updateUpdateBadge to decorate the newly created
        // settings button, instead of returning early because the value is unchanged.
        this.lastUpdateBadge = null;
        container.addView(this.settingsButton);
        this.updateUpdateBadge();

        HeroBinder binder = this.rowController;
        // When the pills are rebuilt after setup, the binder already exists and must get the new
        // Home pill id, since generateViewId hands out a new id each time.
        if (binder != null) {
            binder.boundIndex = this.selectedPillId;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_home_cinematic, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        // The view model outlives this view, so before the view goes away its focus check is
        // replaced with one that always answers false.
        final HomeCinematicViewModel homeViewModel = this.viewModel;
        if (homeViewModel != null) {
            Intrinsics.checkNotNullParameter(ConstantFalseProvider.INSTANCE, "<set-?>");
            homeViewModel.setScreenActive(ConstantFalseProvider.INSTANCE);
        }
        final RecyclerView rowsGrid = this.rowsGrid;
        if (rowsGrid != null) {
            // Detaching the adapter lets the grid release its view holders. The fields are then
            // dropped so this fragment no longer keeps the destroyed views reachable.
            rowsGrid.setAdapter(null);
        }
        this.rowsGrid = null;
        this.navLayout = null;
        this.pillsLayout = null;
        this.settingsButton = null;
        // Badge state and the activation manager are reset so the next view starts from scratch.
        this.lastUpdateBadge = null;
        this.activationPrefs = null;
        this.greetingLayout = null;
        this.loadingBar = null;
        this.rowAdapter = null;
        this.rowController = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Flags are read again on every resume, with the same failure fallbacks as buildNavPills.
        // The pills are rebuilt only when the flag map or the feature switch differs from what
        // they were built with.
        Context ctx = requireContext();
        Intrinsics.checkNotNullExpressionValue(ctx, "requireContext(...)");
        ModuleFlagStore flagStore = new ModuleFlagStore(ctx);

        Object flagsResult;
        try {
            flagsResult = flagStore.getFlags();
        } catch (Throwable t2) {
            flagsResult = (kotlin.Result.Failure) kotlin.ResultKt.createFailure(t2);
        }
        Map<String, Boolean> effectiveFlags = (Map)(z3.ResultBox.exceptionOrNull(flagsResult) != null ? a4.v_2.d : flagsResult);

        Object featureResult;
        try {
            featureResult = flagStore.isFeatureEnabled();
        } catch (Throwable t3) {
            featureResult = (kotlin.Result.Failure) kotlin.ResultKt.createFailure(t3);
        }
        boolean featureEnabled = (Boolean)(featureResult instanceof kotlin.Result.Failure ? Boolean.FALSE : featureResult);

        if (!Intrinsics.areEqual(effectiveFlags, this.cachedFlags) || featureEnabled != this.featureEnabled) {
            this.buildNavPills();
        }

        // Runs on every resume, but does real work only when the badge result has changed.
        this.updateUpdateBadge();

        HomeCinematicViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.refreshLocalRows();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // A failure anywhere in setup saves "modern" as the home theme and recreates the activity.
        // If this fallback also throws, it is only logged and the half-built screen stays.
        try {
            this.setupViews(view);
        } catch (Throwable t) {
            Log.e("CinematicHome", "Cinematic home setup failed \u2014 reverting to Modern", t);
            try {
                Context ctx = this.requireContext();
                Intrinsics.checkNotNullExpressionValue(ctx, "requireContext(...)");
                new SettingsPreferences(ctx).setHomeTheme("modern");
                Activity activity = this.getActivity();
                if (activity != null) {
                    activity.recreate();
                }
            } catch (Throwable t2) {
                Log.e("CinematicHome", "Fallback to Modern also failed", t2);
            }
        }
    }

    /**
     * Decides from the hero state and the browse rows whether the greeting panel and the rows grid
     * are shown. Nothing changes before the hero LiveData has a value.
     */
    public final void updateGreeting() {
        HomeCinematicViewModel homeCinematicViewModel = this.viewModel;
        if (homeCinematicViewModel != null) {
            HomeCinematicViewModel.HeroUiState heroUiState = homeCinematicViewModel.getHero().getValue();
            if (heroUiState == null) {
                return;
            }
            // Without VOD the greeting is hidden and the grid's visibility is left as it is.
            if (!heroUiState.getVodAvailable()) {
                LinearLayout greetingLayout = this.greetingLayout;
                if (greetingLayout != null) {
                    greetingLayout.setVisibility(8);
                }
                return;
            }

            HomeCinematicViewModel homeCinematicViewModel2 = this.viewModel;
            if (homeCinematicViewModel2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            List<BrowseRow> rails = (List)homeCinematicViewModel2.getBrowseRows().getValue();

            boolean hasRailRows = false;
            Iterator<BrowseRow> iterator;
            // Looks for at least one RAIL row; a null or empty list counts as none.
            if (rails != null && !rails.isEmpty()) {
                iterator = rails.iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        BrowseRow row = iterator.next();
                        if (row.getType() == BrowseRow.Type.RAIL) {
                            hasRailRows = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }

            boolean isReady = !heroUiState.getLoading();
            // The greeting shows while loading, or after loading when there are no hero items and
            // no rail rows; the grid shows only once loading is done. For example, loaded with 3
            // hero items gives a visible grid and a hidden greeting.
            boolean shouldShowGreeting = !isReady || (heroUiState.getItems().isEmpty() && !hasRailRows);

            LinearLayout greetingLayout = this.greetingLayout;
            if (greetingLayout != null) {
                greetingLayout.setVisibility(shouldShowGreeting ? 0 : 8);
            }

            View rowsGrid = this.rowsGrid;
            if (rowsGrid != null) {
                rowsGrid.setVisibility(isReady ? 0 : 8);
            }

            if (shouldShowGreeting && greetingLayout != null) {
                TextView greetingText = greetingLayout.findViewById(R.id.greeting_title);
                if (greetingText != null) {
                    // Field 11 is Calendar.HOUR_OF_DAY, from 0 to 23. Hours 5 to 11 give morning,
                    // 12 to 17 give afternoon, and anything else, such as 4 or 20, gives evening.
                    int hourOfDay = Calendar.getInstance().get(11);
                    boolean label;
                    if (hourOfDay >= 5 && hourOfDay < 12) {
                        label = true;
                    } else {
                        label = false;
                    }
                    boolean label2;
                    if (hourOfDay >= 12 && hourOfDay < 18) {
                        label2 = true;
                    } else {
                        label2 = false;
                    }
                    String label3;
                    if (label) {
                        label3 = "Good morning";
                    } else if (label2) {
                        label3 = "Good afternoon";
                    } else {
                        label3 = "Good evening";
                    }
                    greetingText.setText(label3);
                }
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    /**
     * Shows the nav bar only when the first row is selected and the grid is scrolled to the top,
     * fading it in or out over 180 ms.
     */
    public final void updateNavVisibility() {
        final VerticalGridView rowsGrid = this.rowsGrid;
        if (rowsGrid == null) {
            return;
        }
        // The holder for position 0 is null when that row is off screen, which counts as scrolled
        // away; an absent or empty adapter counts as at the top. With 40 px top padding, a first
        // row at 35 px is still at the top, while one at 20 px is not.
        final RecyclerView.ViewHolder viewHolderForAdapterPosition = rowsGrid.findViewHolderForAdapterPosition(0);
        final RecyclerView.Adapter adapter = rowsGrid.getAdapter();
        // The list counts as scrolled to the top unless the first row has moved up past the padding
        boolean atTop = !(adapter != null && adapter.getItemCount() != 0 && (viewHolderForAdapterPosition == null || viewHolderForAdapterPosition.itemView.getTop() < rowsGrid.getPaddingTop() - 8));
        final int selectedPosition = rowsGrid.getSelectedPosition();
        // A selected position of -1, meaning nothing is selected, also passes the <= 0 test.
        final boolean b2 = selectedPosition <= 0 && atTop;
        if (this.navVisible == b2) {
            return;
        }
        this.navVisible = b2;
        final View navLayout = this.navLayout;
        if (navLayout != null) {
            // Cancelling first stops a fade left over from the previous toggle, so the new fade
            // starts from the current alpha.
            navLayout.animate().cancel();
            if (b2) {
                // The bar is made visible before fading in, since a hidden view would not show the
                // animation.
                navLayout.setVisibility(0);
                navLayout.animate().alpha(1.0f).setDuration(180L).start();
            } else {
                navLayout.animate().alpha(0.0f).setDuration(180L).withEndAction(new DispatchRunnable(this, 6, navLayout)).start();
            }
        }
    }

    static {
        ZERO_INDEX = 0;
    }
}

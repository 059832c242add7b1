/*
 * Shows one movie, passed as JSON in the launching intent, either as an about screen or as a file
 * list, and plays the chosen file. onCreate wires the view model observers, reads the intent
 * extras and opens the first screen. The two show methods swap fragments in a single container and
 * record in showingAbout which one is visible; onBackPressed uses that flag to return to the file
 * list or finish. A picked file either asks the view model for a stream URL by id or is played
 * directly through playStream, which records history and starts PlaybackActivity. IntentFactory
 * builds launch intents and redirects to CinematicDetailActivity under the cinematic theme.
 */
package com.elrenix.tvplayer.ui.movie;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.lifecycle.ViewModelProvider;

import app.playback2.CategoryCacheManager;
import app.playback2.HistoryManager;
import app.playback2.SessionStore;
import app.playback2.SettingsPreferences;

import app.ui.movie.AboutMovieFragment;
import app.ui.movie.ActivityErrorLogger;
import app.ui.movie.MovieFileListFragment;
import app.ui.movie.SubtitlesReceivedHandler;
import app.ui.movie.UrlLoadedHandler;

import app.vod.VodRepository;
import app.vod.ui.VodViewModel;
import app.vod.ui.ViewModelFactory;

import com.google.gson.Gson;
import com.elrenix.tvplayer.data.models.SubtitleFile;
import com.elrenix.tvplayer.data.models.VodFileOption;
import com.elrenix.tvplayer.data.models.VodItem;
import com.elrenix.tvplayer.ui.detail.CinematicDetailActivity;
import com.elrenix.tvplayer.ui.playback.PlaybackActivity;

import java.util.List;

import guard.LaunchGuard;

import app.log.AppLog;


/**
 * Activity that shows either the movie's about screen (AboutMovieFragment) or its file list
 * (MovieFileListFragment) and starts playback of the chosen file.
 */
public final class MovieBrowserActivity extends FragmentActivity {

    /**
     * Holds the raw JSON exactly as received and hands it unchanged to both fragments. It stays
     * empty until onCreate reads the extra.
     */
    public String vodItemJson;
    /**
     * Set from the intent; true opens the about screen first, false opens the file list.
     */
    public boolean startOnAbout;
    /**
     * When true, leaving the about screen by Back or its close callback finishes the activity
     * instead of showing the file list.
     */
    public boolean launchedFromAbout;
    /**
     * Passed to the file-list fragment as arg_is_grid_view.
     */
    public boolean isGridView;

    public VodViewModel viewModel;
    public VodItem vodItem;
    /**
     * Sent with the next playback request. playStream resets it to an empty list after starting
     * playback, so subtitles are not reused for another file.
     */
    public List<SubtitleFile> externalSubtitles;
    public HistoryManager historyManager;
    /**
     * True while the about fragment is current. The two show methods set it and onBackPressed
     * reads it.
     */
    public boolean showingAbout;

    public MovieBrowserActivity() {
        vodItemJson = "";
        externalSubtitles = kotlin.collections.CollectionsKt.emptyList();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When LaunchGuard redirects, setup stops here, before the layout, observers or fragments
        // are created.
        if (LaunchGuard.redirectIfNeeded(this)) {
            return;
        }
        setContentView(com.elrenix.tvplayer.R.layout.activity_movie_browser);
        SettingsPreferences preferences = new SettingsPreferences((Context) this);
        // The "hensoft" home theme gets a background image, and the cinematic theme gets a colour.
        // Any other theme keeps the layout's own background.
        if (Intrinsics.areEqual(preferences.getHomeTheme(), (Object) "hensoft")) {
            findViewById(com.elrenix.tvplayer.R.id.fragment_container).setBackgroundResource(com.elrenix.tvplayer.R.drawable.hs_bg2);
        } else if (preferences.isCinematicTheme()) {
            findViewById(com.elrenix.tvplayer.R.id.fragment_container).setBackgroundColor(getColor(com.elrenix.tvplayer.R.color.cin_bg));
        }
        this.historyManager = new HistoryManager(this);
        // Using this activity as the ViewModelProvider owner keeps the same VodViewModel across
        // configuration changes. The factory supplies it with a VodRepository built on a
        // SessionStore.
        viewModel = (VodViewModel) new ViewModelProvider(this, new ViewModelFactory(new VodRepository(new SessionStore(this)))).get(VodViewModel.class);
        // Each observer is tied to this activity's lifecycle. Subtitle results, loaded playback
        // URLs and errors go to their own handlers.
        viewModel.subtitles.observe(this, new FunctionObserver(new SubtitlesReceivedHandler(this)));
        VodViewModel vodViewModel2 = viewModel;
        if (vodViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        vodViewModel2.playbackUrl.observe(this, new FunctionObserver(new UrlLoadedHandler(this)));
        VodViewModel vodViewModel3 = viewModel;
        if (vodViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        vodViewModel3.error.observe(this, new FunctionObserver(ActivityErrorLogger.INSTANCE));
        // A missing extra becomes "", which the blank check below treats as no item at all.
        String stringExtra = getIntent().getStringExtra("extra_vod_item_json");
        if (stringExtra == null) {
            stringExtra = "";
        }
        this.vodItemJson = stringExtra;
        this.startOnAbout = getIntent().getBooleanExtra("extra_start_on_about", false);
        this.launchedFromAbout = getIntent().getBooleanExtra("extra_launched_from_vod_about", false);
        this.isGridView = getIntent().getBooleanExtra("extra_is_grid_view", false);
        if (!StringsKt.isBlank(this.vodItemJson)) {
            try {
                // If parsing leaves vodItem null, playStream later does nothing, because it needs
                // a parsed item.
                this.vodItem = (VodItem) new Gson().fromJson(this.vodItemJson, VodItem.class);
                AppLog.logSink.info("Loaded movie: " + (this.vodItem != null ? this.vodItem.getName() : null));
            } catch (Exception e) {
                AppLog.logSink.error(e, "Failed to parse VodItem");
                finish();
            }
        } else {
            AppLog.logSink.warn("No VodItem provided");
            finish();
        }
        // Show initial screen
        if (savedInstanceState == null) {
            // Only on a fresh start; after recreation the restored fragment is kept.
            if (this.startOnAbout) {
                showAboutFragment();
            } else {
                showBrowserFragment();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // From the about screen, Back either finishes or returns to the file list, depending on
        // how the activity was started. From the file list, Back uses the default handling.
        if (showingAbout) {
            if (launchedFromAbout) {
                finish();
            } else {
                showBrowserFragment();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Plays a URL for the current movie. It adds the movie to history with an empty second
     * argument, then starts PlaybackActivity with the URL, the name, the external subtitles, the
     * category title from CategoryCacheManager and the movie id. It does nothing when no VodItem
     * was parsed.
     */
    public final void playStream(String str) {
        VodItem vodItem = this.vodItem;
        if (vodItem != null) {
            String name = vodItem.getName();
            AppLog.Logger appLog = AppLog.logSink;
            appLog.info("Starting playback: " + name + " with " + this.externalSubtitles.size() + " external subtitles");
            HistoryManager historyManager = this.historyManager;
            if (historyManager != null) {
                historyManager.addToHistory(vodItem, "");
                appLog.info("MovieBrowserActivity: Added " + vodItem.getName() + " to watch history");
                startActivity(PlaybackActivity.PlaybackIntents.createIntent(this, str, name, true, this.externalSubtitles, new CategoryCacheManager(this).getCategoryTitle(vodItem.getCategoryId()), vodItem.getId()));
                // Clears the subtitles so the next file starts with none until new ones arrive.
                this.externalSubtitles = kotlin.collections.CollectionsKt.emptyList();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("historyManager");
            throw null;
        }
    }


    /**
     * Close action of the about fragment. It follows the same rule as Back on the about screen.
     */
    public static final class AboutCloseCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        final MovieBrowserActivity activity;

        AboutCloseCallback(MovieBrowserActivity movieBrowserActivity) {
            super(0);
            this.activity = movieBrowserActivity;
        }

        @Override
        public final Object invoke() {
            MovieBrowserActivity movieBrowserActivity = this.activity;
            if (movieBrowserActivity.launchedFromAbout) {
                movieBrowserActivity.finish();
            } else {
                movieBrowserActivity.showBrowserFragment();
            }
            return kotlin.Unit.INSTANCE;
        }

    }

    /**
     * Flags the about screen as visible, then replaces the container with a new AboutMovieFragment
     * that receives the JSON and launchedFromAbout. The transaction is not added to the back
     * stack, so Back is handled by onBackPressed through showingAbout rather than by the fragment
     * manager.
     */
    public final void showAboutFragment() {
        this.showingAbout = true;
        int i = 0;
        String str = this.vodItemJson;
        boolean z2 = this.launchedFromAbout;
        Intrinsics.checkNotNullParameter(str, "vodItemJson");
        AboutMovieFragment aboutMovieFragment = new AboutMovieFragment();
        Bundle bundle = new Bundle();
        bundle.putString("arg_vod_item", str);
        bundle.putBoolean("arg_from_vod_about", z2);
        aboutMovieFragment.setArguments(bundle);
        aboutMovieFragment.onCloseCallback = new AboutCloseCallback(this);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        supportFragmentManager.getClass();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // Fades the new fragment in and the old one out. The pop animations are 0 because nothing
        // is pushed onto the back stack.
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, 0, 0);
        transaction.replace(com.elrenix.tvplayer.R.id.fragment_container, aboutMovieFragment, (String) null);
        transaction.commit();
    }

    /**
     * Flags the file list as visible and replaces the container with a new MovieFileListFragment.
     * The fragment gets the JSON and the grid-view flag, and its three callbacks are set for file
     * selection, Back and close.
     */
    public final void showBrowserFragment() {
        this.showingAbout = false;
        int i = 0;
        String str = this.vodItemJson;
        boolean gridView = this.isGridView;
        Intrinsics.checkNotNullParameter(str, "vodItemJson");
        MovieFileListFragment movieFileListFragment = new MovieFileListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("arg_vod_item", str);
        bundle.putBoolean("arg_is_grid_view", gridView);
        movieFileListFragment.setArguments(bundle);
        movieFileListFragment.onFileSelected = new FileSelectedCallback(this);
        movieFileListFragment.onBack = new BackCallback(this);
        movieFileListFragment.onClose = new CloseCallback(this);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        supportFragmentManager.getClass();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(com.elrenix.tvplayer.R.id.fragment_container, movieFileListFragment, (String) null);
        transaction.commit();
    }


    /**
     * Back from the file list always opens the about screen, even when the activity started on the
     * file list.
     */
    public static final class BackCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        final MovieBrowserActivity activity;

        BackCallback(MovieBrowserActivity movieBrowserActivity) {
            super(0);
            this.activity = movieBrowserActivity;
        }

        @Override
        public final Object invoke() {
            this.activity.showAboutFragment();
            return kotlin.Unit.INSTANCE;
        }

    }


    /**
     * Close from the file list ends the whole activity.
     */
    public static final class CloseCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        final MovieBrowserActivity activity;

        CloseCallback(MovieBrowserActivity movieBrowserActivity) {
            super(0);
            this.activity = movieBrowserActivity;
        }

        @Override
        public final Object invoke() {
            this.activity.finish();
            return kotlin.Unit.INSTANCE;
        }

    }


    /**
     * Handles a file chosen in the list and picks how to get its stream.
     */
    public static final class FileSelectedCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
        final MovieBrowserActivity activity;

        FileSelectedCallback(MovieBrowserActivity movieBrowserActivity) {
            super(1);
            this.activity = movieBrowserActivity;
        }

        @Override
        public final Object invoke(Object obj) {
            VodFileOption vodFileOption = (VodFileOption) obj;
            Intrinsics.checkNotNullParameter(vodFileOption, "fileOption");
            int i = MovieBrowserActivity.DEFAULT_FLAGS;
            AppLog.Logger appLog = AppLog.logSink;
            appLog.info("Loading playback for file: " + vodFileOption.getName() + ", id=" + vodFileOption.getId());
            MovieBrowserActivity movieBrowserActivity = this.activity;
            // A non-blank id takes priority; the view model loads the URL and the result arrives
            // through the playbackUrl observer. Failing that, a non-blank command is played
            // directly, and with neither only a warning is logged. For example, a blank id with a
            // non-blank command leads to playStream(command).
            if (!StringsKt.isBlank(vodFileOption.getId())) {
                // Priority 1: File ID -> Use viewModel.loadStreamUrl
                VodViewModel vodViewModel = movieBrowserActivity.viewModel;
                if (vodViewModel != null) {
                    vodViewModel.loadStreamUrl(vodFileOption.getId(), null);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
            } else if (!StringsKt.isBlank(vodFileOption.getCmd())) {
                // Priority 2: Command URL -> Play directly
                movieBrowserActivity.playStream(vodFileOption.getCmd());
            } else {
                appLog.warn("No file ID or direct URL available");
            }
            return kotlin.Unit.INSTANCE;
        }

    }
    /**
     * Builds launch intents that carry the movie as JSON along with the three screen flags.
     */
    public static final class IntentFactory {
        public static Intent createIntent(Context context, VodItem vodItem, boolean startOnAbout, boolean launchedFromAbout, boolean isGridView) {
            Intrinsics.checkNotNullParameter(vodItem, "vodItem");
            // Under the cinematic theme, the intent goes to CinematicDetailActivity with the
            // serialized item and an empty second argument, and the three flags are dropped.
            if (new SettingsPreferences(context).isCinematicTheme()) {
                int i = CinematicDetailActivity.DEFAULT_FLAGS;
                String json = new Gson().toJson(vodItem);
                Intrinsics.checkNotNullExpressionValue(json, "toJson(...)");
                return CinematicDetailActivity.Launcher.createIntent(context, json, "");
            }
            Intent intent = new Intent(context, MovieBrowserActivity.class);
            intent.putExtra("extra_vod_item_json", new Gson().toJson(vodItem));
            intent.putExtra("extra_start_on_about", startOnAbout);
            intent.putExtra("extra_launched_from_vod_about", launchedFromAbout);
            intent.putExtra("extra_is_grid_view", isGridView);
            return intent;
        }

        /**
         * Bit 4 of i resets startOnAbout to false and bit 16 resets isGridView to false;
         * launchedFromAbout is always false. For example, i = 20 clears both flags, while i = 4
         * clears only startOnAbout.
         */
        public static Intent createIntentWithDefaults(Context context, VodItem vodItem, boolean startOnAbout, boolean isGridView, int i) {
            if ((i & 4) != 0) {
                startOnAbout = false;
            }
            if ((i & 16) != 0) {
                isGridView = false;
            }
            return createIntent(context, vodItem, startOnAbout, false, isGridView);
        }

        /**
         * Passes the JSON string through without parsing it and sets all three flags to false. A
         * blank string makes the started activity finish in onCreate.
         */
        public static Intent createIntentFromJson(Context context, String str) {
            Intrinsics.checkNotNullParameter(context, "context");
            if (new SettingsPreferences(context).isCinematicTheme()) {
                int i = CinematicDetailActivity.DEFAULT_FLAGS;
                return CinematicDetailActivity.Launcher.createIntent(context, str, "");
            }
            Intent intent = new Intent(context, MovieBrowserActivity.class);
            intent.putExtra("extra_vod_item_json", str);
            intent.putExtra("extra_start_on_about", false);
            intent.putExtra("extra_launched_from_vod_about", false);
            intent.putExtra("extra_is_grid_view", false);
            return intent;
        }
    }

    public static final int DEFAULT_FLAGS = 0;
}

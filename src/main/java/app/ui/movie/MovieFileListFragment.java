/*
 * Shows the file options for one VOD item beside an info panel with rating, genre, country, year,
 * director, duration, poster and an optional favorite toggle. onViewCreated drives the flow: it
 * binds views into fields, decodes the item from the arguments Bundle and connects VodViewModel
 * LiveData to handler objects through FunctionObserver. It then sets up the RecyclerView, fills
 * the panel and asks the view model to load file options with subtitles. The favorite and rating
 * helpers read fields that only onViewCreated assigns, so they must not run before it. Two theme
 * preferences then restyle the inflated layout: the hensoft branch rebuilds part of the view tree,
 * and the cinematic branch recolors the background and hint bar.
 */
package app.ui.movie;

import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activation.KeyDispatcher;
import app.activation.SwitchClickListener;
import app.activation.SwitchKeyListener2;
import app.function.NullaryFunction;
import app.function.UnaryFunction;
import app.home.cinematic.FontLoader;
import app.playback2.FavoritesManager;
import app.playback2.ImageUrls;
import app.playback2.RatingCalculator;
import app.playback2.SessionStore;
import app.playback2.SettingsPreferences;
import app.text.StringUtils;
import app.ui.listeners.FileOptionsAdapter;
import app.vod.RatingRepository;
import app.vod.VodRepository;
import app.vod.ui.VodViewModel;
import app.vod.ui.ViewModelFactory;

import com.google.gson.Gson;
import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.data.models.EnrichedRating;
import com.elrenix.tvplayer.data.models.SubtitleFile;
import com.elrenix.tvplayer.data.models.VodFileOption;
import com.elrenix.tvplayer.data.models.VodItem;

import app.theme.ThemeColors;

import app.log.AppLog;

import java.util.List;
import java.util.Locale;

/**
 * Every view field is filled in onViewCreated; reading one earlier goes through
 * Intrinsics.throwUninitializedPropertyAccessException and throws instead of returning null.
 */
public final class MovieFileListFragment extends Fragment {

    public static final int NO_FLAGS = 0;

    /**
     * Obtained from a ViewModelProvider scoped to this fragment, so it outlives a recreated view;
     * file options, errors and subtitles arrive through its LiveData fields.
     */
    public VodViewModel viewModel;
    /**
     * Built with three handler objects that each hold this fragment, then attached to fileList in
     * onViewCreated.
     */
    public FileOptionsAdapter fileAdapter;
    public TextView titleBar;
    public androidx.recyclerview.widget.RecyclerView fileList;
    public kotlin.jvm.functions.Function1<? super VodFileOption, kotlin.Unit> onFileSelected;
    public kotlin.jvm.functions.Function0<kotlin.Unit> onBack;
    public kotlin.jvm.functions.Function0<kotlin.Unit> onClose;

    public List<SubtitleFile> subtitles;

    // Info panel views
    public TextView infoRating, infoRatingSource, infoRtScore, infoGenre, infoCountry, infoYear, infoDirector, infoDuration;
    public LinearLayout directorRow;
    public ImageView infoPoster;

    // Favorite button views
    public LinearLayout favoriteButton;
    public TextView favoriteIcon, favoriteText;
    public FavoritesManager favoritesManager;
    /**
     * Decoded from the JSON string under arg_vod_item. It stays null when the argument is missing
     * or Gson throws, and then the title, info panel, favorite state and file loading are all
     * skipped.
     */
    public VodItem vodItem;
    /**
     * Read from arg_is_grid_view with a false default; the favorite button is visible and wired
     * only when this is true.
     */
    public boolean isGridView;
    public boolean isCinemaTheme;
    
    // Hensoft theme
    public boolean isHensoftTheme;
    /**
     * Created only in the hensoft branch of onViewCreated and appended as the root's last child;
     * no text is set on it in this class.
     */
    public TextView bottomHint;

    /**
     * Does nothing when no item was decoded. Otherwise it flips the stored favorite state through
     * FavoritesManager, logs the new state and repaints the button, so icon and label always
     * reflect the value just returned.
     */
    public final void toggleFavorite() {
        VodItem item = vodItem;
        if (item != null) {
            FavoritesManager fm = favoritesManager;
            if (fm == null) {
                Intrinsics.throwUninitializedPropertyAccessException("favoritesManager");
                throw null;
            }
            boolean nowFavorite = fm.toggleFavorite(item);
            AppLog.INSTANCE.info("MovieFileListFragment: Toggled favorite for " + item.getName() + ", now favorite: " + nowFavorite);
            updateFavoriteButton();
        }
    }

    /**
     * Repaints the favorite button from the stored state. A favorite id gets a filled star and the
     * label Favorited in favorite_active; any other id gets an outline star and Favorite in
     * darker_gray. Skipped when vodItem is null.
     */
    public final void updateFavoriteButton() {
        if (vodItem != null) {
            FavoritesManager fm = favoritesManager;
            if (fm == null) {
                Intrinsics.throwUninitializedPropertyAccessException("favoritesManager");
                throw null;
            }
            // The lookup is by id, so the result matches whatever FavoritesManager holds for that
            // id, independent of this particular item object.
            if (fm.isFavorite(vodItem.getId())) {
                TextView tv = favoriteIcon;
                if (tv == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("favoriteIcon");
                    throw null;
                }
                tv.setText("★");
                TextView tv2 = favoriteIcon;
                if (tv2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("favoriteIcon");
                    throw null;
                }
                tv2.setTextColor(getResources().getColor(R.color.favorite_active, null));
                TextView tv3 = favoriteText;
                if (tv3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("favoriteText");
                    throw null;
                }
                tv3.setText("Favorited");
                TextView tv4 = favoriteText;
                if (tv4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("favoriteText");
                    throw null;
                }
                tv4.setTextColor(getResources().getColor(R.color.favorite_active, null));
                // Returning here keeps the non-favorite styling below from overwriting the
                // favorite styling.
                return;
            }
            TextView tv5 = favoriteIcon;
            if (tv5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("favoriteIcon");
                throw null;
            }
            tv5.setText("☆");
            TextView tv6 = favoriteIcon;
            if (tv6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("favoriteIcon");
                throw null;
            }
            tv6.setTextColor(getResources().getColor(android.R.color.darker_gray, null));
            TextView tv7 = favoriteText;
            if (tv7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("favoriteText");
                throw null;
            }
            tv7.setText("Favorite");
            TextView tv8 = favoriteText;
            if (tv8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("favoriteText");
                throw null;
            }
            tv8.setTextColor(getResources().getColor(android.R.color.darker_gray, null));
        }
    }

    /**
     * Fills the rating, its source label and the Rotten Tomatoes cell. RatingCalculator.merge
     * combines the item's IMDb and Kinopoisk ratings with the enriched rating, which may be null;
     * onViewCreated passes the cached rating here. A null merged result or a null value shows N/A.
     */
    public final void bindRatingInfo(EnrichedRating er, VodItem vod) {
        RatingCalculator.MergedRating merged = RatingCalculator.merge(vod.getRatingImdb(), vod.getRatingKinopoisk(), er);

        TextView tv = infoRating;
        if (tv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("infoRating");
            throw null;
        }
        // When there is no merged rating or its source is empty, the source label below is set to
        // GONE (8) instead of left blank, so it takes no space; otherwise it shows the source and
        // is made VISIBLE (0).
        tv.setText(merged != null && merged.value != null ? merged.value : "N/A");

        // Source label
        if (merged != null && merged.source.length() > 0) {
            TextView tv2 = infoRatingSource;
            if (tv2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("infoRatingSource");
                throw null;
            }
            tv2.setText(merged.source);
            View infoRatingSource2 = infoRatingSource;
            if (infoRatingSource2 != null) {
                infoRatingSource2.setVisibility(0);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("infoRatingSource");
                throw null;
            }
        } else {
            View infoRatingSource3 = infoRatingSource;
            if (infoRatingSource3 != null) {
                infoRatingSource3.setVisibility(8);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("infoRatingSource");
                throw null;
            }
        }

        // Rotten Tomatoes score
        Integer rt = er != null ? er.getRottenTomatoes() : null;
        // A missing or non-positive score shows a dash. For example, 87 is shown as 87%, while 0
        // or -1 is shown as -.
        TextView tv3 = infoRtScore;
        if (tv3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("infoRtScore");
            throw null;
        }
        tv3.setText((rt == null || rt.intValue() <= 0) ? "-" : rt + "%");
    }

    /**
     * Inflates without attaching (false), because the fragment manager adds the returned view to
     * the container itself.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_movie_file_list, container, false);
    }

    /**
     * Runs on each view creation and must finish binding fields before the other methods run.
     * Order matters: views are bound before the arguments are parsed, observers are registered
     * before the load request so its results reach the handlers, and theme restyling comes last
     * because it walks and rearranges views already bound.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        // Created per view, before anything that calls toggleFavorite or updateFavoriteButton can
        // run.
        this.favoritesManager = new FavoritesManager(requireContext);
        Context requireContext2 = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext(...)");
        SettingsPreferences preferences = new SettingsPreferences(requireContext2);
        // Hensoft mode needs the home theme preference to equal exactly hensoft. The cinematic
        // flag is read separately, so both flags can be true at once.
        this.isHensoftTheme = Intrinsics.areEqual(preferences.getHomeTheme(), "hensoft");
        this.isCinemaTheme = preferences.isCinematicTheme();
        // Each lookup must be non-null and is cast to the expected widget type. A missing id fails
        // the null check and a wrong widget type fails the cast, both during view creation.
        View findViewById = view.findViewById(R.id.title_bar);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.titleBar = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.file_list);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.fileList = (RecyclerView) findViewById2;
        // Info panel views
        View findViewById3 = view.findViewById(R.id.info_rating);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.infoRating = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.info_rating_source);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.infoRatingSource = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.info_rt_row);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        LinearLayout infoRtRow = (LinearLayout) findViewById5;
        View findViewById6 = view.findViewById(R.id.info_rt_score);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        this.infoRtScore = (TextView) findViewById6;
        View findViewById7 = view.findViewById(R.id.info_genre);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
        this.infoGenre = (TextView) findViewById7;
        View findViewById8 = view.findViewById(R.id.info_country);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(...)");
        this.infoCountry = (TextView) findViewById8;
        View findViewById9 = view.findViewById(R.id.info_year);
        Intrinsics.checkNotNullExpressionValue(findViewById9, "findViewById(...)");
        this.infoYear = (TextView) findViewById9;
        View findViewById10 = view.findViewById(R.id.director_row);
        Intrinsics.checkNotNullExpressionValue(findViewById10, "findViewById(...)");
        this.directorRow = (LinearLayout) findViewById10;
        View findViewById11 = view.findViewById(R.id.info_director);
        Intrinsics.checkNotNullExpressionValue(findViewById11, "findViewById(...)");
        this.infoDirector = (TextView) findViewById11;
        View findViewById12 = view.findViewById(R.id.info_duration);
        Intrinsics.checkNotNullExpressionValue(findViewById12, "findViewById(...)");
        this.infoDuration = (TextView) findViewById12;
        View findViewById13 = view.findViewById(R.id.info_poster);
        Intrinsics.checkNotNullExpressionValue(findViewById13, "findViewById(...)");
        this.infoPoster = (ImageView) findViewById13;

        // Favorite views
        View findViewById14 = view.findViewById(R.id.favorite_button);
        Intrinsics.checkNotNullExpressionValue(findViewById14, "findViewById(...)");
        this.favoriteButton = (LinearLayout) findViewById14;
        View findViewById15 = view.findViewById(R.id.favorite_icon);
        Intrinsics.checkNotNullExpressionValue(findViewById15, "findViewById(...)");
        this.favoriteIcon = (TextView) findViewById15;
        View findViewById16 = view.findViewById(R.id.favorite_text);
        Intrinsics.checkNotNullExpressionValue(findViewById16, "findViewById(...)");
        this.favoriteText = (TextView) findViewById16;

        // Get arguments
        Bundle args = getArguments();
        // Without arguments, vodItem stays null and isGridView keeps its false default.
        if (args != null) {
            String vodJson = args.getString("arg_vod_item");
            if (vodJson != null) {
                // Malformed JSON is logged and leaves vodItem null instead of crashing the
                // fragment.
                try {
                    Gson gson = new Gson();
                    VodItem fromJson = gson.fromJson(vodJson, VodItem.class);
                    this.vodItem = fromJson;
                } catch (Exception e) {
                    AppLog.INSTANCE.error(e, "Failed to parse VodItem");
                }
            }
            // Read even when the item JSON is missing or fails to parse.
            this.isGridView = args.getBoolean("arg_is_grid_view", false);
        }

        // Initialize VodViewModel
        Context requireContext3 = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext3, "requireContext(...)");
        // SessionStore, repository and factory are built on every view creation, but the provider
        // uses the factory only when this fragment does not already hold a VodViewModel.
        SessionStore sessionStore = new SessionStore(requireContext3);
        VodRepository repository = new VodRepository(sessionStore);
        ViewModelFactory viewModelFactory = new ViewModelFactory(repository);

        VodViewModel vm = (VodViewModel) new ViewModelProvider(this, viewModelFactory).get(VodViewModel.class);
        this.viewModel = vm;

        // Observers are tied to the view lifecycle owner, so they are removed when the view is
        // destroyed and a recreated view registers fresh ones rather than piling up.
        // FunctionObserver adapts each handler object to the Observer interface.
        vm.fileOptions.observe(getViewLifecycleOwner(), new FunctionObserver(new FilesLoadedHandler(this)));
        // Errors go to a shared singleton logger rather than to a handler bound to this fragment.
        vm.error.observe(getViewLifecycleOwner(), new FunctionObserver(FileListErrorLogger.INSTANCE));
        vm.subtitles.observe(getViewLifecycleOwner(), new FunctionObserver(new FileSubtitlesHandler(this)));

        // The three callback objects each receive the fragment, so row actions can reach its
        // fields. The adapter also takes the hensoft flag, which is why the theme preference is
        // read before the adapter is built.
        this.fileAdapter = new FileOptionsAdapter(
            new FileSelectedHandler(this),
            new InvokeFirstCallback(this),
            new InvokeSecondCallback(this),
            null, null,
            isHensoftTheme);

        RecyclerView recyclerView = this.fileList;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fileList");
            throw null;
        }
        getContext();
        // Vertical orientation (1), not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        RecyclerView recyclerView2 = this.fileList;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fileList");
            throw null;
        }
        FileOptionsAdapter fileOptionsAdapter = this.fileAdapter;
        if (fileOptionsAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        recyclerView2.setAdapter(fileOptionsAdapter);
        // A 4 dp gap converted to pixels and truncated: at density 2.0 it is 8 px, and at 1.5 it
        // is 6 px.
        int px = (int) (4 * getResources().getDisplayMetrics().density);
        RecyclerView recyclerView3 = this.fileList;
        if (recyclerView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fileList");
            throw null;
        }
        recyclerView3.addItemDecoration(new ItemSpacingDecoration(px));
        ViewGroup viewGroup = this.fileList;
        if (viewGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fileList");
            throw null;
        }
        // With clipping off for both children and padding, row content drawn outside a row's
        // bounds or into the list padding stays visible.
        viewGroup.setClipChildren(false);
        RecyclerView recyclerView4 = this.fileList;
        if (recyclerView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fileList");
            throw null;
        }
        recyclerView4.setClipToPadding(false);
        // Add animations last 200 ms and remove animations 150 ms.
        FadeInItemAnimator animator = new FadeInItemAnimator();
        animator.setAddDuration(200L);
        animator.setRemoveDuration(150L);
        RecyclerView recyclerView5 = this.fileList;
        if (recyclerView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fileList");
            throw null;
        }
        recyclerView5.setItemAnimator(animator);
        // In list mode the favorite button is GONE and gets no listeners. In grid mode it is
        // shown, painted from the stored state, then given click and key listeners.
        if (!this.isGridView) {
            LinearLayout linearLayout = this.favoriteButton;
            if (linearLayout != null) {
                linearLayout.setVisibility(8);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("favoriteButton");
                throw null;
            }
        } else {
            LinearLayout linearLayout2 = this.favoriteButton;
            if (linearLayout2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("favoriteButton");
                throw null;
            }
            linearLayout2.setVisibility(0);
            // Paints the current state before any listener can toggle it.
            updateFavoriteButton();
            LinearLayout linearLayout3 = this.favoriteButton;
            if (linearLayout3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("favoriteButton");
                throw null;
            }
            linearLayout3.setOnClickListener(new SwitchClickListener(5, this));
            LinearLayout linearLayout4 = this.favoriteButton;
            if (linearLayout4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("favoriteButton");
                throw null;
            }
            linearLayout4.setOnKeyListener(new SwitchKeyListener2(this, 2));
        }

        // A view must be able to take focus for its key listener to receive key events, including
        // in touch mode.
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new KeyDispatcher(2, this));

        // Set movie data from arguments
        VodItem vod = this.vodItem;
        // All item binding below is skipped when no item was decoded, leaving the panel views as
        // inflated.
        if (vod != null) {
            TextView textView = this.titleBar;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("titleBar");
                throw null;
            }
            textView.setText("VIDEOCLUB / " + vod.getName());

            // Bind the cached rating
            RatingRepository ratingRepo = RatingRepository.INSTANCE;
            String id = vod.getId();
            ratingRepo.getClass();
            // The cached rating is bound at once, so the panel shows a value before anything
            // asynchronous completes; a null cache still yields values merged from the item's own
            // ratings.
            EnrichedRating cached = RatingRepository.getCachedRating(id);
            bindRatingInfo(cached, vod);
            
            // Launched in the view lifecycle scope, so the coroutine is cancelled when the view is
            // destroyed and cannot outlive the views it was given.
            LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
            Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MovieFileListRatingCoroutine(this, vod, null));

            // Bind metadata
            TextView textView2 = this.infoGenre;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("infoGenre");
                throw null;
            }
            String genresStr = vod.getGenresStr();
            // Null or empty genre, country and year show N/A. Director is handled differently: its
            // whole row is hidden.
            textView2.setText(StringUtils.isNullOrEmpty(genresStr) ? "N/A" : genresStr);
            TextView textView3 = this.infoCountry;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("infoCountry");
                throw null;
            }
            textView3.setText(!StringUtils.isNullOrEmpty(vod.getCountry()) ? vod.getCountry() : "N/A");
            TextView textView4 = this.infoYear;
            if (textView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("infoYear");
                throw null;
            }
            textView4.setText(!StringUtils.isNullOrEmpty(vod.getYear()) ? vod.getYear() : "N/A");

            // An empty director sets the row to GONE, so no empty label remains in the panel.
            if (!StringUtils.isNullOrEmpty(vod.getDirector())) {
                TextView textView5 = this.infoDirector;
                if (textView5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("infoDirector");
                    throw null;
                }
                textView5.setText(vod.getDirector());
                LinearLayout directorRowView = this.directorRow;
                if (directorRowView != null) {
                    directorRowView.setVisibility(0);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("directorRow");
                    throw null;
                }
            } else {
                LinearLayout directorRowView2 = this.directorRow;
                if (directorRowView2 != null) {
                    directorRowView2.setVisibility(8);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("directorRow");
                    throw null;
                }
            }

            TextView textView6 = this.infoDuration;
            if (textView6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("infoDuration");
                throw null;
            }
            // The duration gets a min suffix, so 120 is shown as 120 min; a null or empty value
            // shows N/A.
            textView6.setText(!StringUtils.isNullOrEmpty(vod.getDuration()) ? vod.getDuration() + " min" : "N/A");

            // The screenshot URI wins over the poster. When both are empty, poster stays null and
            // no image request is made, so the ImageView keeps what it had after inflation.
            String poster = null;
            if (!StringUtils.isNullOrEmpty(vod.getScreenshotUri())) {
                poster = ImageUrls.resolveImageUrl(vod.getScreenshotUri());
            } else {
                String poster2 = vod.getPoster();
                if (poster2 != null && !StringUtils.isNullOrEmpty(poster2)) {
                    poster = ImageUrls.resolveImageUrl(vod.getPoster());
                }
            }
            if (poster != null) {
                ImageView imgView = this.infoPoster;
                if (imgView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("infoPoster");
                    throw null;
                }
                // Coil loads into infoPoster with a crossfade, a gallery placeholder while
                // loading, a report icon on failure and 8 px rounded corners on every corner.
                coil.ImageLoader imageLoader = coil.Coil.imageLoader(imgView.getContext());
                coil.request.ImageRequest.Builder builder = new coil.request.ImageRequest.Builder(imgView.getContext());
                builder.data(poster);
                builder.target(imgView);
                builder.crossfade(true);
                builder.placeholder(android.R.drawable.ic_menu_gallery);
                builder.error(android.R.drawable.ic_menu_report_image);
                builder.transformations(new coil.transform.RoundedCornersTransformation(8.0f, 8.0f, 8.0f, 8.0f));
                imageLoader.enqueue(builder.build());
            }
        }

        // Load file options with subtitles for the movie
        VodItem item = this.vodItem;
        // File options are requested only for a decoded item; results come back through the
        // observers registered above, which also covers a request that completes after this method
        // returns.
        if (item != null) {
            AppLog.INSTANCE.info("Loading file options with subtitles for movie: " + item.getId());
            VodViewModel vm2 = this.viewModel;
            if (vm2 != null) {
                vm2.loadFileOptionsWithSubtitles(item.getId());
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        }

        // Hensoft restyling depends on the shape of the inflated layout. Each parent lookup is
        // type-checked, and a step whose expected structure is absent is skipped.
        if (isHensoftTheme) {
            float d = getResources().getDisplayMetrics().density;

            // Transparent background
            view.setBackgroundColor(Color.TRANSPARENT);
            // The root, title, list frame and info row are all made transparent, so the view drawn
            // behind the fragment shows through.
            titleBar.setBackgroundColor(Color.TRANSPARENT);
            // Title styling
            VodItem tvod = vodItem;
            if (tvod != null) {
                // Replaces the title set earlier with an upper-cased form under Locale.ROOT, so
                // the result does not depend on the device locale. For example, the name Matrix
                // becomes VIDEOCLUB / MATRIX /.
                titleBar.setText("VIDEOCLUB / " + tvod.getName().toUpperCase(Locale.ROOT) + " /");
            }
            titleBar.setTextSize(23f);
            titleBar.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            titleBar.setShadowLayer(2, 1, 1, Color.BLACK);

            // Hide the hint bar
            View hintBack = view.findViewById(R.id.hint_back);
            // The hint bar is the LinearLayout that directly holds hint_back. If hint_back is
            // absent or its parent is another type, nothing is hidden.
            View hintBar = hintBack != null ? hintBack.getParent() instanceof LinearLayout ? (LinearLayout) hintBack.getParent() : null : null;
            if (hintBar != null) hintBar.setVisibility(View.GONE);
            // Transparent background for list area
            ViewParent listParent = fileList.getParent();
            // Only a FrameLayout parent of the list has its background cleared.
            if (listParent instanceof FrameLayout) {
                FrameLayout frame = (FrameLayout) listParent;
                frame.setBackgroundColor(Color.TRANSPARENT);
            }

            // rowLayout is the grandparent of infoRating and container is rowLayout's parent; each
            // must be a LinearLayout, or the steps that use it are skipped.
            ViewParent rowParent = infoRating.getParent() != null ? infoRating.getParent().getParent() : null;
            LinearLayout rowLayout = rowParent instanceof LinearLayout ? (LinearLayout) rowParent : null;
            ViewParent containerParent = rowLayout != null ? rowLayout.getParent() : null;
            LinearLayout container = containerParent instanceof LinearLayout ? (LinearLayout) containerParent : null;
            // Hide a thin divider placed before the row (index-1)
            if (container != null && rowLayout != null) {
                int idx = container.indexOfChild(rowLayout);
                // The preceding sibling counts as a divider only if its layout width is at most 2
                // dp, which is 4 px at density 2.0. Index 0 has no preceding sibling, so nothing
                // is hidden there.
                if (idx > 0) {
                    View divider = container.getChildAt(idx - 1);
                    if (divider.getLayoutParams().width <= (int)(d*2)) {
                        divider.setVisibility(View.GONE);
                    }
                }
            }

            if (rowLayout != null) {
                rowLayout.setBackgroundColor(Color.TRANSPARENT);

                // Style text elements in the row
                for (int i2 = 0; i2 < rowLayout.getChildCount(); i2++) {
                    // Direct LinearLayout children are data rows whose TextViews are enlarged and
                    // shadowed; a CardView child is treated as the poster card. Other child types
                    // are left alone.
                    View child = rowLayout.getChildAt(i2);
                    if (child instanceof LinearLayout) {
                        LinearLayout dataRow = (LinearLayout) child;
                        // Tight spacing between rows
                        if (dataRow.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                            ((LinearLayout.LayoutParams)dataRow.getLayoutParams()).bottomMargin = (int)(1*d);
                            // The params are set again after bottomMargin is changed, so the row
                            // requests a new layout with the 1 dp margin.
                            dataRow.setLayoutParams(dataRow.getLayoutParams());
                        }
                        for (int j = 0; j < dataRow.getChildCount(); j++) {
                            View grandchild = dataRow.getChildAt(j);
                            if (grandchild instanceof TextView) {
                                TextView tv = (TextView) grandchild;
                                // Bigger text
                                tv.setTextSize(19f);
                                // Only text colors that exactly equal one of three values are
                                // replaced; any other color keeps its inflated value.
                                tv.setShadowLayer(2, 1, 1, Color.BLACK);
                                // Remap grey tones
                                int origColor = tv.getCurrentTextColor();
                                if (origColor == 0xFF444444) tv.setTextColor(0xFF667788);
                                else if (origColor == 0xFF888888) tv.setTextColor(0xFFCFEAFE);
                                else if (origColor == 0xFFBBBBBB) tv.setTextColor(0xFFCCD6DE);
                            }
                        }
                    } else if (child instanceof androidx.cardview.widget.CardView) {
                        // Flat poster card on the hs_prev_bg drawable
                        androidx.cardview.widget.CardView poster = (androidx.cardview.widget.CardView) child;
                        // The card is flattened with no elevation, no corner radius and a
                        // transparent card color, and hs_prev_bg is set as its background.
                        poster.setCardElevation(0f);
                        poster.setRadius(0f);
                        poster.setCardBackgroundColor(Color.TRANSPARENT);
                        child.setBackgroundResource(R.drawable.hs_prev_bg);
                        androidx.cardview.widget.CardView card = (androidx.cardview.widget.CardView) child;
                        // Fixed poster size
                        ViewGroup.LayoutParams lp = card.getLayoutParams();
                        // A fixed 189 x 250 dp, truncated to pixels; at density 1.5 that is 283 x
                        // 375 px.
                        lp.width = (int)(189 * d);
                        lp.height = (int)(250 * d);
                        card.setLayoutParams(lp);
                        // infoPoster gets 4 dp of padding inside the card, and FIT_CENTER keeps
                        // the whole image visible without cropping.
                        int pad = (int)(4 * d);
                        infoPoster.setPadding(pad, pad, pad, pad);

                        // Poster: FIT_CENTER inside the card
                        infoPoster.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        // Hide the card's second child
                        if (poster.getChildCount() > 1) {
                            poster.getChildAt(1).setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Wrap the info container in a FrameLayout for side panels
            if (view instanceof LinearLayout) {
                // The rebuild runs only when the root is a LinearLayout and the info container was
                // found above.
                LinearLayout root = (LinearLayout) view;
                if (container != null) {
                    // The container is swapped for a FrameLayout at the same index that reuses the
                    // container's original layout params, so the frame takes the container's exact
                    // slot. The container then fills the frame, and the side panels can overlay
                    // its edges.
                    int rowIdx = root.indexOfChild(container);
                    ViewGroup.LayoutParams originalParams = container.getLayoutParams();

                    Context ctx = requireContext();
                    FrameLayout earsFrame = new FrameLayout(ctx);
                    earsFrame.setLayoutParams(originalParams);
                    earsFrame.setClipChildren(false);
                    earsFrame.setClipToPadding(false);

                    // The container is removed before it is added to the frame, because a view
                    // that still has a parent cannot be added to another parent.
                    root.removeViewAt(rowIdx);
                    container.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    earsFrame.addView(container);
                    root.addView(earsFrame, rowIdx);

                    // Split hs_ears into two 60px-wide halves
                    android.graphics.Bitmap earFull = BitmapFactory.decodeResource(getResources(), R.drawable.hs_ears);
                    android.graphics.Bitmap bgLeft = null, bgRight = null;
                    // Halves are cut only when the decoded bitmap is at least 120 px wide: x 0 to
                    // 59 for the left panel and x 60 to 119 for the right, each at full height. A
                    // narrower or undecodable bitmap leaves both panels without a background, and
                    // columns past 120 are not used.
                    if (earFull != null && earFull.getWidth() >= 120) {
                        int halfSrc = 60;
                        bgLeft = android.graphics.Bitmap.createBitmap(earFull, 0, 0, halfSrc, earFull.getHeight());
                        bgRight = android.graphics.Bitmap.createBitmap(earFull, halfSrc, 0, halfSrc, earFull.getHeight());
                    }
                    // All sizes are dp converted to truncated pixels: each panel is 45 x 420 dp,
                    // and each arrow icon is 15 x 18 dp with a 12 dp gap to the label.
                    int earH = (int)(420 * d);
                    int arrowW = (int)(15 * d); // arrow icon width
                    int arrowSz = (int)(18 * d); // arrow icon height
                    int arrowGap = (int)(12 * d); // gap between arrow and label
                    int earW = (int)(45 * d);    // background display width

                    // LEFT: background + arrows around BACK
                    LinearLayout leftPanel = new LinearLayout(ctx);
                    // The left panel is pinned top-start, with its children centered vertically.
                    // It is neither focusable nor clickable, so it never takes focus or consumes
                    // clicks.
                    leftPanel.setOrientation(LinearLayout.VERTICAL);
                    leftPanel.setGravity(Gravity.CENTER);
                    if (bgLeft != null) leftPanel.setBackground(new android.graphics.drawable.BitmapDrawable(leftPanel.getResources(), bgLeft));
                    leftPanel.setFocusable(false);
                    leftPanel.setClickable(false);
                    earsFrame.addView(leftPanel, new FrameLayout.LayoutParams(
                        earW, earH, Gravity.START | Gravity.TOP));
                    {
                        ImageView arrTop = new ImageView(leftPanel.getContext());
                        arrTop.setImageResource(R.drawable.hs_arr_left);
                        LinearLayout.LayoutParams arrLp = new LinearLayout.LayoutParams(arrowW, arrowSz);
                        arrLp.bottomMargin = arrowGap;
                        arrTop.setLayoutParams(arrLp);
                        leftPanel.addView(arrTop);
                    }
                    {
                        TextView tv = new TextView(leftPanel.getContext());
                        // The newlines stack one letter per line, and the 0.85 spacing multiplier
                        // draws those lines closer together than normal.
                        tv.setText("B\nA\nC\nK");
                        tv.setGravity(Gravity.CENTER);
                        tv.setTextColor(Color.WHITE);
                        tv.setTextSize(14f);
                        tv.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                        tv.setLineSpacing(0f, 0.85f);
                        tv.setFocusable(false);
                        leftPanel.addView(tv);
                    }
                    {
                        ImageView arrBottom = new ImageView(leftPanel.getContext());
                        arrBottom.setImageResource(R.drawable.hs_arr_left);
                        LinearLayout.LayoutParams arrLp = new LinearLayout.LayoutParams(arrowW, arrowSz);
                        arrLp.topMargin = arrowGap;
                        arrBottom.setLayoutParams(arrLp);
                        leftPanel.addView(arrBottom);
                    }

                    // RIGHT: background + arrows around ABOUT MOVIE
                    LinearLayout rightPanel = new LinearLayout(requireContext());
                    rightPanel.setOrientation(LinearLayout.VERTICAL);
                    rightPanel.setGravity(Gravity.CENTER);
                    if (bgRight != null) rightPanel.setBackground(new android.graphics.drawable.BitmapDrawable(rightPanel.getResources(), bgRight));
                    rightPanel.setFocusable(false);
                    rightPanel.setClickable(false);
                    FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(
                        earW, earH, Gravity.END | Gravity.TOP);
                    rightPanel.setLayoutParams(rlp);
                    {
                        ImageView arrTop = new ImageView(rightPanel.getContext());
                        arrTop.setImageResource(R.drawable.hs_arr_right);
                        LinearLayout.LayoutParams arrLp = new LinearLayout.LayoutParams(arrowW, arrowSz);
                        arrLp.bottomMargin = arrowGap;
                        arrTop.setLayoutParams(arrLp);
                        rightPanel.addView(arrTop);
                    }
                    {
                        TextView tv = new TextView(rightPanel.getContext());
                        tv.setText("A\nB\nO\nU\nT\n \nM\nO\nV\nI\nE");
                        tv.setGravity(Gravity.CENTER);
                        tv.setTextColor(Color.WHITE);
                        tv.setTextSize(14f);
                        tv.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                        tv.setLineSpacing(0f, 0.85f);
                        tv.setFocusable(false);
                        rightPanel.addView(tv);
                    }
                    {
                        ImageView arrBottom = new ImageView(rightPanel.getContext());
                        arrBottom.setImageResource(R.drawable.hs_arr_right);
                        LinearLayout.LayoutParams arrLp = new LinearLayout.LayoutParams(arrowW, arrowSz);
                        arrLp.topMargin = arrowGap;
                        arrBottom.setLayoutParams(arrLp);
                        rightPanel.addView(arrBottom);
                    }
                    // Both panels are added after the container, so they draw on top of it. The
                    // list then gets 50 dp of left padding, which moves its rows past the 45 dp
                    // left panel; the other three paddings are kept.
                    earsFrame.addView(rightPanel);

                    // Offset the file list past the left panel
                    fileList.setPadding((int)(50*d), fileList.getPaddingTop(),
                                       fileList.getPaddingRight(), fileList.getPaddingBottom());

                    // Bottom hint text
                    Context ctx3 = requireContext();
                    // The hint TextView is appended as the root's last child with a 22 dp start
                    // margin, 4 dp top margin and 8 dp bottom margin, and its reference is kept in
                    // bottomHint.
                    TextView bhint = new TextView(ctx3);
                    bhint.setTextSize(14f);
                    bhint.setTextColor(Color.WHITE);
                    bhint.setShadowLayer(2, 1, 1, Color.BLACK);
                    bhint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                    LinearLayout.LayoutParams hintLp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    hintLp.setMarginStart((int)(22 * d));
                    hintLp.topMargin = (int)(4 * d);
                    hintLp.bottomMargin = (int)(8 * d);
                    bhint.setLayoutParams(hintLp);
                    bottomHint = bhint;
                    root.addView(bhint, root.getChildCount());
                }
            }
        }

        // Cinematic theme styling
        if (isCinemaTheme) {
            // Runs after the hensoft block, so when both flags are true the cinematic background
            // replaces the transparent one set there.
            applyCinemaTheme(view);
        }
    }

    /**
     * Sets the root background from cin_bg. When hint_back exists, its text gets cin_text_muted
     * and the medium font from FontLoader, and its parent gets cin_surface_1 only if that parent
     * is a LinearLayout. All colors are resolved through ThemeColors.ColorResolver.
     */
    private void applyCinemaTheme(View root) {
        Context c = requireContext();
        // Background
        root.setBackgroundColor(ThemeColors.ColorResolver.resolve(c, R.color.cin_bg));

        // Hint bar
        TextView hintBack = root.findViewById(R.id.hint_back);
        if (hintBack != null) {
            View hintParent = hintBack.getParent() instanceof LinearLayout ?
                (LinearLayout) hintBack.getParent() : null;
            if (hintParent != null) {
                hintParent.setBackgroundColor(ThemeColors.ColorResolver.resolve(c, R.color.cin_surface_1));
            }
            hintBack.setTextColor(ThemeColors.ColorResolver.resolve(c, R.color.cin_text_muted));
            hintBack.setTypeface(FontLoader.getMediumTypeface(c));
        }
    }
}

/*
 * Shows a VOD item's details and lets the user browse either a movie's file options or one
 * season's episodes, then launches playback. onCreate reads the item and ids from the launching
 * intent, binds the details through bindMovieDetails, registers observers on VodViewModel and
 * requests either movie options (season 0) or one season's episodes. A non-null playback URL from
 * the view model leads to startPlayback, which reads the shared fields fileOptions, episodeIndex,
 * currentEpisodeId, seasonId and subtitles to build the player intent. onKeyDown steps the mode
 * flags back one level and reloads, and finishes the activity only from the top level.
 */
package com.elrenix.tvplayer.ui.files;

import kotlin.collections.CollectionsKt;
import androidx.core.content.ContextCompat;
import kotlin.text.StringsKt;
import a4.s_2;


import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.f_2;

import com.google.gson.Gson;
import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.data.models.EnrichedRating;
import com.elrenix.tvplayer.data.models.SubtitleFile;
import com.elrenix.tvplayer.data.models.VodFileOption;
import com.elrenix.tvplayer.data.models.VodItem;
import com.elrenix.tvplayer.ui.playback.PlaybackActivity;

import app.playback2.CategoryCacheManager;
import app.playback2.ImageUrls;
import app.playback2.RatingCalculator;
import app.playback2.SessionStore;
import app.playback2.SettingsPreferences;

import listeners.EpisodeSubtitleFormatter;
import listeners.ErrorLogger;
import app.ui.listeners.FileListHandler;
import app.ui.listeners.FileOptionClickHandler;
import app.ui.listeners.FileOptionsAdapter;
import app.ui.listeners.ListStoreHandler;
import listeners.LoadErrorHandler;
import listeners.LoadingHandler;
import listeners.MovieSubtitleFormatter;
import app.ui.listeners.SpacingItemDecoration;

import app.playback.EpisodeInfo;


import app.vod.ui.ViewModelFactory;
import app.vod.ui.VodViewModel;

import app.vod.RatingRepository;
import app.vod.VodRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows the details of a VOD item and lists its file options or episodes.
 */
public final class FileSelectionActivity extends FragmentActivity {

    /**
     * The views are looked up once in onCreate, before bindMovieDetails runs, and every later use
     * assumes they are set.
     */
    public TextView titleText;
    public TextView ratingText;
    public TextView genreText;
    public TextView countryText;
    public TextView yearText;
    public TextView directorText;
    public ImageView posterImage;
    public TextView pageInfoText;
    public RecyclerView fileListRecyclerView;
    public ProgressBar loadingIndicator;

    public FileOptionsAdapter fileAdapter;
    public VodViewModel vodViewModel;

    /**
     * Stays null when the JSON extra is absent or fails to parse, so every reader below checks it
     * before use.
     */
    public VodItem vodItem;
    /**
     * Holds the intent's id, or the parsed item's id when that extra is missing; onKeyDown reloads
     * with it.
     */
    public String movieId;
    /**
     * A value above 0 marks a series season; 0 is what onCreate and onKeyDown pass when asking for
     * movie options or the season list.
     */
    public int seasonId;
    public String seasonName = "";
    public String seasonTitle = "";
    public int seasonNumber;

    /**
     * Mode flags: showingEpisodes selects the series path in startPlayback and the
     * episodes-to-seasons back step, and showingFiles enables the files-to-episodes back step.
     */
    public boolean showingEpisodes;
    public boolean showingFiles;

    public String selectedFileId = "";
    /**
     * Both back steps reset this to 0, and the files-to-episodes step runs only while it is
     * non-zero.
     */
    public int selectedFileIndex;
    public static final int DEFAULT_INDEX = 0;

    public SettingsPreferences settingsPreferences;

    /**
     * startPlayback turns this list into the player's episode list, so its order fixes each
     * episode's position and the meaning of episodeIndex.
     */
    public List<VodFileOption> fileOptions = CollectionsKt.emptyList();

    /**
     * Handed to the next playback; startPlayback empties it after each launch.
     */
    public List<SubtitleFile> subtitles = CollectionsKt.emptyList();

    /**
     * -1 means no episode is chosen, which sends startPlayback down the movie path even in episode
     * mode.
     */
    public int episodeIndex = -1;

    /**
     * Replaces the chosen episode's own option id when startPlayback builds the episode list.
     */
    public String currentEpisodeId = "";

    /**
     * Builds a player intent from the activity's current state and starts it, with a series intent
     * for a chosen episode and a single-item intent otherwise.
     */
    public static final void startPlayback(FileSelectionActivity activity, String url, String title) {
        boolean autoPlay = activity.settingsPreferences.isAutoPlayNext();
        i5.a_2.a.a("FileSelectionActivity: Starting playback - autoPlay=" + autoPlay + ", episodeIndex="
                + activity.episodeIndex + ", totalEpisodes=" + activity.fileOptions.size());
        // All three conditions must hold; episode mode with an empty list or episodeIndex -1 falls
        // through to the movie branch and plays the URL as a single item.
        if (activity.showingEpisodes && !activity.fileOptions.isEmpty() && activity.episodeIndex >= 0) {
            // Series: the whole episode list goes to the player, the selected one with its current id.
            List<VodFileOption> options = activity.fileOptions;
            // collectionSizeOrDefault gives the list's size here, and 10 is only the capacity used
            // for a non-Collection iterable.
            ArrayList<EpisodeInfo> episodes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(options, 10));
            int index = 0;
            for (VodFileOption option : options) {
                // With episodeIndex 1 and option ids "101" and "x7", entry 0 keeps id "101" with
                // numeric id 101, while entry 1 takes currentEpisodeId and numeric id 0 because
                // "x7" does not parse.
                String episodeId = index == activity.episodeIndex ? activity.currentEpisodeId : option.getId();
                Integer parsedId = StringsKt.toIntOrNull(option.getId());
                // Falls back to 0 whenever StringsKt.toIntOrNull returns null for the option id.
                int numericId = parsedId != null ? parsedId.intValue() : 0;
                episodes.add(new EpisodeInfo(episodeId, option.getName(), numericId, activity.seasonId,
                        option.getSeriesNumber()));
                index++;
            }
            i5.a_2.a.a(f_2.c("FileSelectionActivity: Passing ", episodes.size(), " episodes to PlaybackActivity"));
            int currentSeasonNumber = activity.seasonNumber;
            VodItem item = activity.vodItem;
            String categoryId;
            String categoryName;
            // The category title is looked up only when the item and its category id exist;
            // otherwise an empty name is sent.
            if (item != null && (categoryId = item.getCategoryId()) != null) {
                categoryName = new CategoryCacheManager(activity).getCategoryTitle(categoryId);
            } else {
                categoryName = "";
            }
            Log.w("ShowBoxSubtitles",
                    "episode_subs_attached path=FileSelection.episode count=" + activity.subtitles.size() + " langs="
                    + s_2.Q(activity.subtitles, ",", null, null, EpisodeSubtitleFormatter.INSTANCE, 30));
            int currentEpisodeIndex = activity.episodeIndex;
            String seriesId = activity.movieId;
            // seriesId prefers movieId, then the item's id, then an empty string, so the intent
            // never receives null here.
            if (seriesId == null) {
                VodItem current = activity.vodItem;
                String currentId = current != null ? current.getId() : null;
                seriesId = currentId == null ? "" : currentId;
            }
            VodItem idItem = activity.vodItem;
            String id;
            if (idItem == null || (id = idItem.getId()) == null) {
                id = "";
            }
            VodItem nameItem = activity.vodItem;
            String name;
            if (nameItem == null || (name = nameItem.getName()) == null) {
                name = "";
            }
            activity.startActivity(PlaybackActivity.PlaybackIntents.createSeriesIntent(activity, url, title, episodes,
                    currentEpisodeIndex, seriesId, autoPlay, id, name, currentSeasonNumber, activity.subtitles,
                    categoryName));
            // Emptied after the launch so that a later playback does not reuse this list unless a
            // new one is stored first.
            activity.subtitles = CollectionsKt.emptyList();
        } else {
            VodItem item = activity.vodItem;
            String categoryId;
            String categoryName;
            if (item != null && (categoryId = item.getCategoryId()) != null) {
                categoryName = new CategoryCacheManager(activity).getCategoryTitle(categoryId);
            } else {
                categoryName = "";
            }
            Log.w("ShowBoxSubtitles",
                    "episode_subs_attached path=FileSelection.movie count=" + activity.subtitles.size() + " langs="
                    + s_2.Q(activity.subtitles, ",", null, null, MovieSubtitleFormatter.INSTANCE, 30));
            List<SubtitleFile> subtitleList = activity.subtitles;
            VodItem idItem = activity.vodItem;
            String id;
            if (idItem == null || (id = idItem.getId()) == null) {
                id = "";
            }
            // The movie path always passes true and sends no episode list, season or autoPlay
            // value.
            activity.startActivity(PlaybackActivity.PlaybackIntents.createIntent(activity, url, title, true,
                    subtitleList, categoryName, id));
            activity.subtitles = CollectionsKt.emptyList();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_selection);

        settingsPreferences = new SettingsPreferences(this);

        View findViewById = findViewById(R.id.titleText);
        titleText = (TextView) findViewById;

        View findViewById2 = findViewById(R.id.ratingText);
        ratingText = (TextView) findViewById2;

        View findViewById3 = findViewById(R.id.genreText);
        genreText = (TextView) findViewById3;

        View findViewById4 = findViewById(R.id.countryText);
        countryText = (TextView) findViewById4;

        View findViewById5 = findViewById(R.id.yearText);
        yearText = (TextView) findViewById5;

        View findViewById6 = findViewById(R.id.directorText);
        directorText = (TextView) findViewById6;

        View findViewById7 = findViewById(R.id.posterImage);
        posterImage = (ImageView) findViewById7;

        View findViewById8 = findViewById(R.id.pageInfoText);
        pageInfoText = (TextView) findViewById8;

        View findViewById9 = findViewById(R.id.fileListRecyclerView);
        fileListRecyclerView = (RecyclerView) findViewById9;

        View findViewById10 = findViewById(R.id.loadingIndicator);
        loadingIndicator = (ProgressBar) findViewById10;

        SessionStore sessionStore = new SessionStore(this);
        // The factory gives VodViewModel a VodRepository built on SessionStore, and
        // ViewModelProvider returns the same instance for this activity across configuration
        // changes.
        vodViewModel = new ViewModelProvider(this, new ViewModelFactory(new VodRepository(sessionStore))).get(VodViewModel.class);

        // Each LiveData is bridged to a handler through FunctionObserver and tied to this
        // activity's lifecycle, so delivery stops once the activity is destroyed.
        vodViewModel.fileOptions.observe(this, new FunctionObserver(new FileListHandler(this)));
        vodViewModel.subtitles.observe(this, new FunctionObserver(new ListStoreHandler(this)));
        vodViewModel.loadError.observe(this, new FunctionObserver(new LoadErrorHandler(this)));
        vodViewModel.loading.observe(this, new FunctionObserver(new LoadingHandler(this)));
        vodViewModel.error.observe(this, new FunctionObserver(ErrorLogger.INSTANCE));
        // The link that loadStreamUrl delivers is played under the item's name; the null it posts
        // first (clearing the previous link) is ignored.
        vodViewModel.playbackUrl.observe(this, new FunctionObserver((kotlin.jvm.functions.Function1<Object, Object>) url -> {
            if (url != null) startPlayback(this, (String) url, vodItem != null ? vodItem.getName() : "");
            return kotlin.Unit.INSTANCE;
        }));

        fileAdapter = new FileOptionsAdapter(new FileOptionClickHandler(this), null, null, null, null, false);
        
        RecyclerView recyclerView = fileListRecyclerView;
        // A vertical list that is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        recyclerView.setAdapter(fileAdapter);
        recyclerView.setHasFixedSize(false);
        // With clipping off, item content may draw past the list's padding and bounds.
        recyclerView.setClipChildren(false);
        recyclerView.setClipToPadding(false);
        
        // The 4 dp gap is converted to pixels and truncated: density 2.0 gives 8 px and density
        // 1.5 gives 6 px.
        int spacing = (int) (4 * recyclerView.getResources().getDisplayMetrics().density);
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacing));

        // Every extra is optional: season id and number default to 0, and a missing season name
        // becomes an empty string.
        String itemJson = getIntent().getStringExtra("extra_vod_item_json");
        movieId = getIntent().getStringExtra("extra_movie_id");
        int seasonIdExtra = getIntent().getIntExtra("extra_season_id", 0);
        String seasonNameExtra = getIntent().getStringExtra("extra_season_name");
        String seasonNameStr = seasonNameExtra != null ? seasonNameExtra : "";
        // IntentFactory sets neither season extra, so its intents always take the movie branch
        // below.
        int seasonNumberIntent = getIntent().getIntExtra("file_selection_season_number", 0);
        
        if (itemJson != null) {
            // On a parse failure the exception is logged, vodItem stays null and the details are
            // not bound, but loading can still go ahead if the id extra exists.
            try {
                VodItem parsedItem = new Gson().fromJson(itemJson, VodItem.class);
                vodItem = parsedItem;
                bindMovieDetails();
            } catch (Exception e) {
                i5.a_2.a.d(e, "FileSelectionActivity: Failed to parse VOD item");
            }
        }

        // The explicit id extra wins; the parsed item's id is used only when that extra is
        // missing, and getId may itself return null.
        String id_opt = movieId;
        if (id_opt == null) {
            if (vodItem != null) {
                id_opt = vodItem.getId();
            } else {
                id_opt = null;
            }
        }
        
        // From here on movieId is non-null, and onKeyDown relies on this when it reloads.
        if (id_opt != null) {
            String id = id_opt;
            movieId = id;
            loadingIndicator.setVisibility(View.VISIBLE);
            // A positive season id opens episode mode and stores the season fields that
            // startPlayback and onKeyDown read later.
            if (seasonIdExtra > 0) {
                i5.a_2.a.a("FileSelectionActivity: Loading episodes for series ID: " + id + ", season ID: " + seasonIdExtra);
                seasonId = seasonIdExtra;
                seasonName = seasonNameStr;
                seasonNumber = seasonNumberIntent;
                showingEpisodes = true;
                VodViewModel.loadMovieDetailsDefault(vodViewModel, id, seasonIdExtra, 4);
            } else {
                i5.a_2.a.a("FileSelectionActivity: Loading file options for movie ID: " + id);
                VodViewModel.loadMovieDetailsDefault(vodViewModel, id, 0, 6);
            }
        } else {
            // Without any id there is nothing to load, so the activity closes at once.
            i5.a_2.a.c("FileSelectionActivity: No movie ID provided");
            finish();
        }
    }

    /**
     * Fills the detail views from vodItem and does nothing when it is null; every blank optional
     * field is shown as empty text or a fallback, never as a bare label.
     */
    public final void bindMovieDetails() {
        VodItem item = vodItem;
        if (item != null) {
            TextView textView = titleText;
            // Locale.ROOT keeps the upper-casing independent of the device language.
            String upperCase = item.getName().toUpperCase(Locale.ROOT);
            textView.setText("VIDEOCLUB / " + upperCase + " /");

            EnrichedRating cachedRating = RatingRepository.getCachedRating(item.getId());
            // The IMDb and Kinopoisk ratings are merged with any cached enriched rating, and "N/A"
            // is shown when the merge yields no value.
            RatingCalculator.MergedRating mergedRating = RatingCalculator.merge(item.getRatingImdb(), item.getRatingKinopoisk(), cachedRating);
            String value = mergedRating != null ? mergedRating.value : null;
            if (value == null) {
                value = "N/A";
            }
            
            int ratingValueColor = ContextCompat.getColor(this, R.color.rating_value);
            
            ratingText.setTextColor(-7829368);
            TextView ratingTextView = ratingText;
            
            SpannableStringBuilder mutableStringBuilder = new SpannableStringBuilder();
            mutableStringBuilder.append("Rating: ");
            // "Rating: " is 8 characters, so a value of "7.5" gets a span from 8 to 11: only the
            // value takes the rating color, and the label keeps the view's text color.
            int length = mutableStringBuilder.length();
            mutableStringBuilder.append(value);
            int length2 = mutableStringBuilder.length();

            mutableStringBuilder.setSpan(new ForegroundColorSpan(ratingValueColor), length, length2, 33);

            // The age line is added only when StringsKt.isBlank is false for the age rating; its span likewise
            // covers just the value.
            if (!StringsKt.isBlank(item.getAgeRating())) {
                mutableStringBuilder.append("\nAge: ");
                int length3 = mutableStringBuilder.length();
                mutableStringBuilder.append(item.getAgeRating());
                int length4 = mutableStringBuilder.length();
                mutableStringBuilder.setSpan(new ForegroundColorSpan(ratingValueColor), length3, length4, 33);
            }
            ratingTextView.setText(mutableStringBuilder);

            // A blank genre string falls back to "TV Series" or "Movie", chosen by isSeries.
            String genre = !StringsKt.isBlank(item.getGenresStr()) ? item.getGenresStr() : (item.isSeries() ? "TV Series" : "Movie");
            
            int textPrimaryColor = ContextCompat.getColor(this, R.color.text_primary);

            genreText.setTextColor(-7829368);
            TextView genreTextView = genreText;

            SpannableStringBuilder mutableStringBuilder2 = new SpannableStringBuilder();
            mutableStringBuilder2.append("Genre: ");
            int length5 = mutableStringBuilder2.length();
            mutableStringBuilder2.append(genre);
            int length6 = mutableStringBuilder2.length();

            ForegroundColorSpan kotlinSpan2 = new ForegroundColorSpan(textPrimaryColor);
            mutableStringBuilder2.setSpan(kotlinSpan2, length5, length6, 33);

            genreTextView.setText(mutableStringBuilder2);

            TextView countryTextView = countryText;
            countryTextView.setText(!StringsKt.isBlank(item.getCountry()) ? "Country: " + item.getCountry() : "");
            
            TextView textView6 = yearText;
            StringBuilder mutableStringBuilder3 = new StringBuilder();
            // Year "2010" with duration "120" gives "Year: 2010 Length: 120 min."; a duration
            // alone gives "Length: 120 min." with no leading space.
            if (!StringsKt.isBlank(item.getYear())) {
                mutableStringBuilder3.append("Year: " + item.getYear());
            }
            if (!StringsKt.isBlank(item.getDuration())) {
                if (mutableStringBuilder3.length() > 0) {
                    mutableStringBuilder3.append(" ");
                }
                mutableStringBuilder3.append("Length: " + item.getDuration() + " min.");
            }
            String yearText2 = mutableStringBuilder3.toString();

            textView6.setText(yearText2);
            
            directorText.setText(!StringsKt.isBlank(item.getDirector()) ? "Director: " + item.getDirector() : "");

            String str2 = null;
            // The screenshot is preferred over the poster; when neither is usable str2 stays null
            // and a generated placeholder is drawn instead.
            if (!StringsKt.isBlank(item.getScreenshotUri())) {
                str2 = ImageUrls.resolveImageUrl(item.getScreenshotUri());
            } else if (item.getPoster() != null && !StringsKt.isBlank(item.getPoster())) {
                str2 = ImageUrls.resolveImageUrl(item.getPoster());
            }

            if (str2 != null) {
                i5.a_2.a.a("FileSelectionActivity: Loading poster from " + str2);
                
                ImageView posterImage2 = posterImage;
                final Context context = posterImage2.getContext();
                coil.ImageLoader imageLoader = coil.Coil.imageLoader(context);
                
                // Coil loads the image into posterImage with a crossfade, shows the gallery icon
                // while loading and the report icon on failure, and rounds all four corners by 8.
                coil.request.ImageRequest.Builder builder = new coil.request.ImageRequest.Builder(context);
                builder.data(str2);
                builder.target(posterImage2);
                builder.crossfade(true);
                builder.placeholder(android.R.drawable.ic_menu_gallery);
                builder.error(android.R.drawable.ic_menu_report_image);
                builder.transformations(new coil.transform.RoundedCornersTransformation(8.0f, 8.0f, 8.0f, 8.0f));
                coil.request.ImageRequest build = builder.build();
                
                imageLoader.enqueue(build);
            } else {
                // The fallback is a 200 by 280 bitmap filled with a solid color and drawn in
                // memory, so no network is needed.
                String str3 = item.getName();
                int width = 200;
                int height = 280;
                Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(createBitmap);
                canvas.drawColor(-15108398);

                Paint paint = new Paint();
                paint.setColor(-1);
                paint.setTextSize(24.0f);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setAntiAlias(true);

                // Placeholder poster: upper-case initials of the first two words of the name.
                Iterable words = s_2.Z(StringsKt.split(str3, new String[]{" "}, false, 0), 2);
                ArrayList<Character> initials = new ArrayList<>();
                for (String word : (Iterable<String>) words) {
                    Character first = StringsKt.firstOrNull(word);
                    Character upper = first != null ? Character.toUpperCase(first.charValue()) : null;
                    if (upper != null) {
                        initials.add(upper);
                    }
                }
                String initialsText = s_2.Q(initials, "", null, null, null, 62);
                // An empty name splits into one empty word with no first character, which leaves
                // no initials and shows "?".
                if (initialsText.length() == 0) {
                    initialsText = "?";
                }
                // drawText treats y as the text baseline, so the initials sit just above the
                // bitmap's vertical center at (100, 140).
                float cx = width / 2.0f;
                float cy = height / 2.0f;
                canvas.drawText(initialsText, cx, cy, paint);
                posterImage.setImageBitmap(createBitmap);
            }
        }
    }

    /**
     * Back and Escape always consume the key: the first branch that matches moves up one level and
     * reloads, and only at the top level does the activity finish.
     */
    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        // BACK or ESCAPE
        if (i == 4 || i == 111) {
            // This step needs both showingFiles and a non-zero selectedFileIndex; otherwise
            // control moves on to the episodes check or to finish.
            if (showingFiles && selectedFileIndex != 0) {
                i5.a_2.a.a("FileSelectionActivity: Going back from files to episodes");
                showingFiles = false;
                showingEpisodes = true;
                selectedFileIndex = 0;
                selectedFileId = "";
                loadingIndicator.setVisibility(View.VISIBLE);
                
                TextView textView = titleText;
                String str = "SERIES";
                String replace;
                VodItem localVodItem = vodItem;
                if (localVodItem != null && (replace = localVodItem.getName()) != null) {
                    String upperCase = replace.toUpperCase(Locale.ROOT);
                    str = upperCase;
                }
                textView.setText(androidx.media3.common.util.a_2.e("VIDEOCLUB / ", str, " / ", seasonName, " / SELECT EPISODE"));
                
                String str2 = movieId;
                if (str2 != null) {
                    // seasonId is kept, so the same season's episodes are requested again.
                    VodViewModel.loadMovieDetailsDefault(vodViewModel, str2, seasonId, 4);
                }
                
                return true;
            }
            // Clearing the season fields before the reload means a later startPlayback, which now
            // sees showingEpisodes false, takes the movie path.
            if (showingEpisodes) {
                i5.a_2.a.a("FileSelectionActivity: Going back from episodes to seasons");
                showingEpisodes = false;
                seasonId = 0;
                seasonName = "";
                seasonNumber = 0;
                selectedFileIndex = 0;
                selectedFileId = "";
                loadingIndicator.setVisibility(View.VISIBLE);
                
                TextView textView = titleText;
                String str = "SERIES";
                String str3;
                VodItem localVodItem = vodItem;
                if (localVodItem != null && (str3 = localVodItem.getName()) != null) {
                    String upperCase = str3.toUpperCase(Locale.ROOT);
                    str = upperCase;
                }
                textView.setText("VIDEOCLUB / " + str + " / SELECT SEASON");
                
                String str4 = movieId;
                if (str4 != null) {
                    // Season 0 requests the item's top-level options, the same call onCreate makes
                    // for a movie.
                    VodViewModel.loadMovieDetailsDefault(vodViewModel, str4, 0, 6);
                }
                
                return true;
            }
            finish();
            return true;
        } else {
            return super.onKeyDown(i, keyEvent);
        }
    }

    public static final class IntentFactory {
        
        /**
         * vodItem must be non-null; the item is stored both as Gson JSON and by id, matching the
         * two extras onCreate reads back.
         */
        public static Intent createIntent(Context context, VodItem vodItem) {
            Intent intent = new Intent(context, FileSelectionActivity.class);
            intent.putExtra("extra_vod_item_json", new Gson().toJson(vodItem));
            intent.putExtra("extra_movie_id", vodItem.getId());
            return intent;
        }
    }
}

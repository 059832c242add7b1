/*
 * Leanback details screen for one VOD item: it shows an overview row with a placeholder poster and
 * a single action, then a quality row for a movie or one row per season for a series, and can
 * launch file selection or playback. onCreate builds a VodViewModel and subscribes its five
 * LiveData streams to callbacks; onViewCreated creates the row adapter and then either parses item
 * JSON left in DetailsActivity's statics or asks the view model to load the item by id.
 * setupDetails needs adapter and detailsOverviewRow, so it works only after onViewCreated. The
 * poster loads in a coroutine held in posterJob, which each setup replaces and onDestroy cancels.
 */
package com.elrenix.tvplayer.ui.details;

import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.lifecycle.ViewModelKt;
import androidx.core.content.ContextCompat;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;


import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.leanback.app.DetailsSupportFragment;
import androidx.leanback.app.DetailsSupportFragmentBackgroundController;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.LiveData;

import app.details.DetailsDescriptionPresenter;
import app.details.EpisodeCardPresenter;
import app.details.ErrorCallback;
import app.details.ItemClickListener;
import app.details.PlaybackUrlCallback;
import app.details.QualityOptionsCallback;
import app.details.SubtitleLanguageSelector;
import app.details.SubtitlesCallback;
import app.details.VodFileCardPresenter;
import app.details.VodInfoCallback;
import app.details.VodPosterLoader;
import app.listener.ActionClickListener;
import app.log.AppLog;
import app.playback2.CategoryCacheManager;
import app.playback2.ImageUrls;
import app.playback2.SessionStore;
import app.vod.VodRepository;
import app.vod.ui.VodDetailsLoad;
import app.vod.ui.VodFilesLoad;
import app.vod.ui.VodViewModel;
import app.vod.ui.ViewModelFactory;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Job;

import com.google.gson.Gson;
import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.data.models.Episode;
import com.elrenix.tvplayer.data.models.Season;
import com.elrenix.tvplayer.data.models.SubtitleFile;
import com.elrenix.tvplayer.data.models.VodFile;
import com.elrenix.tvplayer.data.models.VodItem;
import com.elrenix.tvplayer.ui.files.FileSelectionActivity;
import com.elrenix.tvplayer.ui.playback.PlaybackActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;

import coil.Coil;
import coil.ImageLoader;


public final class VodDetailsFragment extends DetailsSupportFragment {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Row adapter created in onViewCreated; setupDetails clears and refills it and throws
     * UninitializedPropertyAccessException while it is still null.
     */
    public ArrayObjectAdapter adapter;
    /**
     * Top row for the current item, replaced with a new instance on every setupDetails call.
     */
    public DetailsOverviewRow detailsOverviewRow;
    /**
     * Created in onCreate; applyBlurredBackdrop enables parallax on it and sets its cover bitmap.
     */
    public DetailsSupportFragmentBackgroundController detailsBackground;
    /**
     * Set to true once intent JSON parses and setup starts; nothing in this class resets it.
     */
    public boolean hasIntentData;
    /**
     * Subtitles to attach to the next playback; startPlayback resets this to kotlin.collections.CollectionsKt.emptyList() after
     * launching.
     */
    public List<SubtitleFile> subtitles = kotlin.collections.CollectionsKt.emptyList();
    /**
     * Obtained through a ViewModelProvider scoped to this fragment, so the same instance survives
     * configuration changes.
     */
    public VodViewModel vodViewModel;
    /**
     * Current item; handleActionClick and startPlayback read it, and when it is null Play only
     * logs a warning while startPlayback sends an empty category and id.
     */
    public VodItem vodItem;
    /**
     * Poster-loading coroutine; a new setup cancels the previous one so a load for an earlier item
     * does not keep running.
     */
    private Job posterJob;

    /**
     * Blurs cheaply by shrinking to a quarter in each dimension with filtering and scaling back,
     * e.g. 1000x1500 to 250x375 and back to 1000x1500, then darkens the result and installs it as
     * the parallax cover. Any exception is logged rather than thrown; this includes a source
     * narrower or shorter than 4 px, whose quarter size is 0 and makes createScaledBitmap throw
     * IllegalArgumentException, and a null detailsBackground.
     */
    public static final void applyBlurredBackdrop(VodDetailsFragment fragment, Bitmap bitmap) {
        try {
            // Downscale and scale back up for a cheap blur.
            Bitmap smallBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 4, bitmap.getHeight() / 4, true);
            Intrinsics.checkNotNullExpressionValue(smallBitmap, "createScaledBitmap(...)");
            Bitmap blurredBitmap = Bitmap.createScaledBitmap(smallBitmap, bitmap.getWidth(), bitmap.getHeight(), true);
            Intrinsics.checkNotNullExpressionValue(blurredBitmap, "createScaledBitmap(...)");
            // The quarter-size bitmap is recycled once the upscaled copy exists; only
            // blurredBitmap is used after this point.
            smallBitmap.recycle();
            Bitmap finalBitmap = createDarkenedBitmap(blurredBitmap);
            DetailsSupportFragmentBackgroundController parallaxController = fragment.detailsBackground;
            if (parallaxController == null) {
                Intrinsics.throwUninitializedPropertyAccessException("detailsBackground");
                throw null;
            }
            parallaxController.enableParallax();
            DetailsSupportFragmentBackgroundController coverController = fragment.detailsBackground;
            if (coverController == null) {
                Intrinsics.throwUninitializedPropertyAccessException("detailsBackground");
                throw null;
            }
            coverController.setCoverBitmap(finalBitmap);
            AppLog.sink.info("VodDetailsFragment: Backdrop set with blur and dark overlay");
        } catch (Exception e) {
            AppLog.sink.error(e, "VodDetailsFragment: Error setting up backdrop");
        }
    }

    /**
     * Returns a new mutable ARGB_8888 copy and leaves the input untouched; the copy must be
     * mutable because a Canvas can only draw into a mutable bitmap. A uniform overlay at alpha 100
     * of 255 is painted first, then a vertical gradient on top, so the bottom ends up darkest.
     */
    public static Bitmap createDarkenedBitmap(Bitmap bitmap) {
        Bitmap darkBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(darkBitmap);
        Paint darkPaint = new Paint();
        darkPaint.setColor(-16777216);
        darkPaint.setAlpha(100);
        canvas.drawRect(0.0f, 0.0f, (float) darkBitmap.getWidth(), (float) darkBitmap.getHeight(), darkPaint);
        Paint gradientPaint = new Paint();
        // Stops at 0, 0.4 and 1 of the height carry alpha 0, 50 and 180. At half height the shader
        // sits one sixth of the way from 0.4 to 1, giving about 50 + 130/6 ≈ 72; the rectangle
        // matches the gradient span, so CLAMP never applies.
        gradientPaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, (float) darkBitmap.getHeight(), new int[]{Color.argb(0, 0, 0, 0), Color.argb(50, 0, 0, 0), Color.argb(180, 0, 0, 0)}, new float[]{0.0f, 0.4f, 1.0f}, Shader.TileMode.CLAMP));
        canvas.drawRect(0.0f, 0.0f, (float) darkBitmap.getWidth(), (float) darkBitmap.getHeight(), gradientPaint);
        return darkBitmap;
    }

    /**
     * Ids 1 and 2 match the Play and Browse Episodes actions built in setupDetails; both open
     * FileSelectionActivity for the current item, and any other id does nothing beyond the log
     * line.
     */
    public final void handleActionClick(Action action) {
        AppLog.LogSink logSink = AppLog.sink;
        logSink.info("VodDetailsFragment: handleActionClick called, action.id=" + action.getId() + ", label=" + action.getLabel1());
        if (action.getId() == 1) {
            logSink.info("VodDetailsFragment: Play action triggered");
            VodItem item = this.vodItem;
            // unit stays null only when vodItem is null, and that is the case that triggers the
            // warning below.
            kotlin.Unit unit = null;
            if (item != null) {
                logSink.info("VodDetailsFragment: Opening file selection for '" + item.getName() + "'");
                int initialValue = FileSelectionActivity.DEFAULT_INDEX;
                Context context = requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                startActivity(FileSelectionActivity.IntentFactory.createIntent(context, item));
                unit = kotlin.Unit.INSTANCE;
            }
            if (unit == null) {
                logSink.warn("VodDetailsFragment: No selected VOD item for playback");
                return;
            }
            return;
        }
        if (action.getId() == 2) {
            logSink.info("VodDetailsFragment: Browse episodes action clicked");
            VodItem item = this.vodItem;
            // A null item is ignored here without any log.
            if (item != null) {
                logSink.info("VodDetailsFragment: Opening file selection to browse episodes for '" + item.getName() + "'");
                int initialValue = FileSelectionActivity.DEFAULT_INDEX;
                Context context = requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                startActivity(FileSelectionActivity.IntentFactory.createIntent(context, item));
            }
        }
    }

    /**
     * Rebuilds all rows for item: it draws a placeholder poster, restarts the poster load when a
     * URL resolves, sets one action, clears the adapter, adds the overview row and then either a
     * quality row or season rows, and finally registers the row click listener. Each null check on
     * adapter or detailsOverviewRow throws UninitializedPropertyAccessException rather than
     * skipping, so calling this before onViewCreated fails.
     */
    public final void setupDetails(VodItem item) {
        AppLog.LogSink logSink = AppLog.sink;
        logSink.info("VodDetailsFragment: Setting up details for '" + item.getName() + "'");
        boolean isSeries = item.isSeries();
        List<VodFile> files = item.getFiles();
        int filesCount = files != null ? files.size() : 0;
        List<Season> seasons = item.getSeries();
        logSink.info("VodDetailsFragment: isSeries=" + isSeries + ", files=" + filesCount + ", seasons=" + (seasons != null ? seasons.size() : 0));
        logSink.info("VodDetailsFragment: description='" + item.getDescription() + "'");
        logSink.info("VodDetailsFragment: streamCmd='" + item.getStreamCmd() + "'");
        logSink.info("VodDetailsFragment: screenshotUri='" + item.getScreenshotUri() + "'");
        this.detailsOverviewRow = new DetailsOverviewRow(item);
        // Series and movies get different placeholder background colours.
        int bgColor = item.isSeries() ? -2937041 : -15108398;
        // Placeholder poster shown until the real image is loaded.
        Bitmap placeholder = Bitmap.createBitmap(274, 400, Bitmap.Config.ARGB_8888);
        // The placeholder is 274x400 and set immediately, so the row has an image before any
        // network load finishes.
        Intrinsics.checkNotNullExpressionValue(placeholder, "createBitmap(...)");
        Canvas canvas = new Canvas(placeholder);
        canvas.drawColor(bgColor);
        Paint textPaint = new Paint();
        textPaint.setColor(-1);
        textPaint.setTextSize(24.0f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Starts true and becomes false only when a URL resolves; a blank screenshotUri skips
        // resolution and counts as missing.
        boolean missingUrl = true;
        textPaint.setAntiAlias(true);
        // With Align.CENTER, x = 137 is the horizontal centre, and y = 200 is the text baseline,
        // so the glyphs sit just above the exact middle.
        canvas.drawText(item.isSeries() ? "SERIES" : "MOVIE", 274 / 2.0f, 400 / 2.0f, textPaint);
        DetailsOverviewRow overviewRow = this.detailsOverviewRow;
        if (overviewRow != null) {
            overviewRow.setImageBitmap(requireContext(), placeholder);
            AppLog.sink.info("VodDetailsFragment: Set placeholder poster image (274x400)");
            // A blank URI yields null without calling resolveImageUrl; a null result from
            // resolveImageUrl is treated as missing as well.
            String imageUrl = StringsKt.isBlank(item.getScreenshotUri()) ? null : ImageUrls.resolveImageUrl(item.getScreenshotUri());
            if (imageUrl != null) {
                missingUrl = false;
            }
            if (missingUrl) {
                AppLog.sink.info("VodDetailsFragment: No image URL available for '" + item.getName() + "'");
            } else {
                AppLog.sink.info("VodDetailsFragment: Loading poster and backdrop from: ".concat(imageUrl));
                Context context = getContext();
                if (context != null) {
                    ImageLoader imageLoader = Coil.imageLoader(context);
                    CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
                    // Cancel any earlier poster load first so that only the latest item's load is
                    // running.
                    if (this.posterJob != null) {
                        this.posterJob.cancel((CancellationException) null);
                    }
                    // The job runs in a fresh Main-dispatcher scope that is not tied to the
                    // fragment's lifecycle, so the cancel in onDestroy is what stops it.
                    this.posterJob = (Job) BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new VodPosterLoader(context, imageUrl, imageLoader, this, null));
                }
            }
            ArrayObjectAdapter actionsAdapter = new ArrayObjectAdapter();
            // Exactly one action per item: id 2 for a series and id 1 for a movie, matching the
            // branches in handleActionClick.
            if (item.isSeries()) {
                actionsAdapter.add(new Action(2L, "Browse Episodes"));
            } else {
                actionsAdapter.add(new Action(1L, "Play"));
            }
            DetailsOverviewRow actionsRow = this.detailsOverviewRow;
            if (actionsRow != null) {
                actionsRow.setActionsAdapter(actionsAdapter);
                ArrayObjectAdapter clearedAdapter = this.adapter;
                if (clearedAdapter != null) {
                    // Clearing first lets a repeated call replace the rows rather than append a
                    // second set after them.
                    clearedAdapter.clear();
                    AppLog.sink.info("VodDetailsFragment: Adapter cleared");
                    ArrayObjectAdapter targetAdapter = this.adapter;
                    if (targetAdapter != null) {
                        DetailsOverviewRow rowToAdd = this.detailsOverviewRow;
                        if (rowToAdd != null) {
                            targetAdapter.add(rowToAdd);
                            ArrayObjectAdapter sizedAdapter = this.adapter;
                            if (sizedAdapter != null) {
                                logSink.info("VodDetailsFragment: Added DetailsOverviewRow to adapter, adapter size: " + sizedAdapter.size());
                                // The quality row is added only for a movie with at least one
                                // file; a null or empty list adds no row. The item lists its
                                // subtitle files too, which the row leaves out.
                                if (!item.isSeries() && item.getFiles() != null && !item.getFiles().isEmpty()) {
                                    // Subtitle files are filtered out first; for example three
                                    // files of which one is a subtitle give two cards.
                                    List<VodFile> fileList = new ArrayList<>();
                                    for (VodFile file : item.getFiles()) {
                                        if (!file.isSubtitle()) {
                                            fileList.add(file);
                                        }
                                    }
                                    AppLog.sink.info(androidx.recyclerview.widget.f_2.c("VodDetailsFragment: Adding ", fileList.size(), " file quality options"));

                                    for (VodFile file : fileList) {
                                        AppLog.LogSink fileLogSink = AppLog.sink;
                                        String name = file.getName();
                                        String quality = file.getQuality();
                                        String language = file.getLanguage();
                                        fileLogSink.info(app.text.Strings.startBuilder("VodDetailsFragment: File - ", name, ", Quality: ", quality, ", Language: ").append(language).toString());
                                    }
                                    ArrayObjectAdapter filesAdapter = new ArrayObjectAdapter(new VodFileCardPresenter());
                                    Iterable fileItems = fileList;

                                    for (Object element : fileItems) {
                                        filesAdapter.add((VodFile) element);
                                    }
                                    // Header id 0 is also used by the first season row, but the
                                    // two can never coexist because the quality and season
                                    // branches test opposite isSeries values.
                                    HeaderItem fileHeader = new HeaderItem(0L, "Quality & Language Options");
                                    ArrayObjectAdapter fileRowsAdapter = this.adapter;
                                    if (fileRowsAdapter != null) {
                                        fileRowsAdapter.add(new ListRow(fileHeader, filesAdapter));
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                        throw null;
                                    }
                                }
                                // Series branch: a null or empty season list adds no row, and
                                // otherwise one row is added per season in list order.
                                if (item.isSeries() && item.getSeries() != null && !item.getSeries().isEmpty()) {
                                    List<Season> seasonList = item.getSeries();
                                    AppLog.sink.info(androidx.recyclerview.widget.f_2.c("VodDetailsFragment: Adding ", seasonList.size(), " seasons"));

                                    int index = 0;
                                    for (Object seasonElement : seasonList) {
                                        int seasonIndex = index + 1;
                                        if (index < 0) {
                                            b5.a_2.v();
                                            throw null;
                                        }

                                        Season season = (Season) seasonElement;
                                        ArrayObjectAdapter episodeAdapter = new ArrayObjectAdapter(new EpisodeCardPresenter());
                                        // Each season must supply a non-null episode list, which
                                        // is iterated as is with one card per episode.
                                        List episodes = season.getEpisodes();
                                        Iterator iterator = episodes.iterator();
                                        while (iterator.hasNext()) {
                                            Object element = iterator.next();
                                            episodeAdapter.add((Episode) element);
                                        }
                                        // The header id is the zero-based list position while the
                                        // title uses getSeasonNumber, so a list that starts at
                                        // season 2 gets id 0 titled "Season 2".
                                        HeaderItem seasonHeader = new HeaderItem((long) index, "Season " + season.getSeasonNumber());
                                        ArrayObjectAdapter seasonRowsAdapter = this.adapter;
                                        if (seasonRowsAdapter != null) {
                                            seasonRowsAdapter.add(new ListRow(seasonHeader, episodeAdapter));
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                            throw null;
                                        }
                                        index = seasonIndex;
                                    }
                                }
                                AppLog.LogSink finalLogSink = AppLog.sink;
                                ArrayObjectAdapter finalAdapter = this.adapter;
                                if (finalAdapter != null) {
                                    finalLogSink.info("VodDetailsFragment: Final adapter size after setup: " + finalAdapter.size());
                                    // The listener is set again on every setup, replacing the
                                    // previous one.
                                    setOnItemViewClickedListener(new ItemClickListener(this, 0));
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("detailsOverviewRow");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("detailsOverviewRow");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("detailsOverviewRow");
            throw null;
        }
    }

    /**
     * Looks up the category title through CategoryCacheManager using the item's category id, logs
     * the queued subtitles, and starts PlaybackActivity with the URL, title, subtitles, category
     * and item id. The category is empty when there is no item or it has no category id; the id is
     * empty when there is no item or its id is null.
     */
    public final void startPlayback(String videoUrl, String videoTitle) {
        String categoryName;
        String categoryId;
        VodItem item = this.vodItem;
        String itemId = null;
        if (item == null || (categoryId = item.getCategoryId()) == null) {
            categoryName = "";
        } else {
            Context context = requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
            categoryName = new CategoryCacheManager(context).getCategoryTitle(categoryId);
        }
        String tag = "ShowBoxSubtitles";
        StringBuilder attached = new StringBuilder();
        attached.append("episode_subs_attached path=VodDetails.episode count=")
                .append(this.subtitles.size())
                .append(" langs=")
                .append(a4.s_2.Q(this.subtitles, ",", null, null, SubtitleLanguageSelector.INSTANCE, 30));
        Log.w(tag, attached.toString());
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        List<SubtitleFile> attachedSubtitles = this.subtitles;
        VodItem currentItem = this.vodItem;
        if (currentItem != null) {
            itemId = currentItem.getId();
        }
        if (itemId == null) {
            itemId = "";
        }
        startActivity(PlaybackActivity.PlaybackIntents.createIntent(context, videoUrl, videoTitle, true, attachedSubtitles, categoryName, itemId));
        // Cleared after launch so a later playback gets no subtitles unless new ones are delivered
        // first.
        this.subtitles = kotlin.collections.CollectionsKt.emptyList();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppLog.sink.info("VodDetailsFragment: onCreate");
        // Created here, before any view or poster work, because applyBlurredBackdrop fails while
        // this is null.
        this.detailsBackground = new DetailsSupportFragmentBackgroundController(this);

        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");

        // Dependency chain SessionStore to VodRepository to ViewModelFactory, which then supplies
        // the VodViewModel.
        SessionStore sessionStore = new SessionStore(context);
        VodRepository vodRepository = new VodRepository(sessionStore);
        ViewModelFactory viewModelFactory = new ViewModelFactory(vodRepository);
        // Five streams are observed below, each wrapped in VodDetailsFragment$a: selected item,
        // files, subtitles, playback URL and error. They use the fragment itself as lifecycle
        // owner, so each receives values while it is at least STARTED and is removed when it is
        // destroyed.
        this.vodViewModel = new ViewModelProvider(this, viewModelFactory).get(VodViewModel.class);
        LiveData observable = this.vodViewModel.selectedItem;
        VodDetailsFragment$a observer = new VodDetailsFragment$a(new VodInfoCallback(this));
        observable.observe(this, observer);
        VodViewModel filesViewModel = this.vodViewModel;
        if (filesViewModel != null) {
            LiveData observable2 = filesViewModel.files;
            VodDetailsFragment$a observer2 = new VodDetailsFragment$a(new QualityOptionsCallback(this));
            observable2.observe(this, observer2);
            VodViewModel subtitlesViewModel = this.vodViewModel;
            if (subtitlesViewModel != null) {
                LiveData observable3 = subtitlesViewModel.subtitles;
                VodDetailsFragment$a observer3 = new VodDetailsFragment$a(new SubtitlesCallback(this));
                observable3.observe(this, observer3);
                VodViewModel loadErrorViewModel = this.vodViewModel;
                if (loadErrorViewModel != null) {
                    LiveData observable4 = loadErrorViewModel.playbackUrl;
                    VodDetailsFragment$a observer4 = new VodDetailsFragment$a(new PlaybackUrlCallback(this));
                    observable4.observe(this, observer4);
                    VodViewModel errorViewModel = this.vodViewModel;
                    if (errorViewModel != null) {
                        LiveData observable5 = errorViewModel.error;
                        VodDetailsFragment$a observer5 = new VodDetailsFragment$a(new ErrorCallback(this));
                        observable5.observe(this, observer5);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
        throw null;
    }

    /**
     * Sets up presenters for overview rows and ListRows, attaches a fresh adapter and then loads
     * the item: it parses DetailsActivity.vodItemJson when present, otherwise fetches by
     * DetailsActivity.vodId, and finishes the host activity when neither is set.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        AppLog.LogSink logSink = AppLog.sink;
        logSink.info("VodDetailsFragment: onViewCreated called");
        Context context = requireContext();
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.background_dark));
        ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
        FullWidthDetailsOverviewRowPresenter detailsOverviewRowPresenter = new FullWidthDetailsOverviewRowPresenter(new DetailsDescriptionPresenter());
        detailsOverviewRowPresenter.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.showbox_blue_dark));
        detailsOverviewRowPresenter.setActionsBackgroundColor(ContextCompat.getColor(requireContext(), R.color.showbox_blue));
        detailsOverviewRowPresenter.setInitialState(0);
        detailsOverviewRowPresenter.setAlignmentMode(0);
        detailsOverviewRowPresenter.setOnActionClickedListener(new ActionClickListener(8, this));
        presenterSelector.addClassPresenter(DetailsOverviewRow.class, detailsOverviewRowPresenter);
        presenterSelector.addClassPresenter(ListRow.class, new ListRowPresenter());
        // A new adapter is made on every view creation; setupDetails depends on this field being
        // set.
        this.adapter = new ArrayObjectAdapter(presenterSelector);
        logSink.info("VodDetailsFragment: Created ArrayObjectAdapter with ClassPresenterSelector");
        ArrayObjectAdapter rowsAdapter = this.adapter;
        if (rowsAdapter != null) {
            setAdapter(rowsAdapter);
            AppLog.sink.info("VodDetailsFragment: setAdapter() called, adapter attached: " + (getAdapter() != null));
            // The value is read from DetailsActivity's static, which the host sets before
            // inflating its layout.
            String itemJson = DetailsActivity.vodItemJson;
            // Prefer the item passed with the intent; otherwise fetch it by id.
            loadItem:
            {
                // A JSON path that ends in an exception falls through to the id-based fetch below,
                // just as the no-JSON path does.
                if (itemJson != null) {
                    try {
                        AppLog.sink.info("VodDetailsFragment: Using existing VOD data from intent");
                        // Malformed JSON, JSON that parses to null (getName then throws), or any
                        // failure inside setupDetails lands in the catch below.
                        VodItem parsedVodItem = new Gson().fromJson(itemJson, VodItem.class);
                        AppLog.sink.info("VodDetailsFragment: Parsed VOD item: " + parsedVodItem.getName());
                        this.hasIntentData = true;
                        this.vodItem = parsedVodItem;
                        setupDetails(parsedVodItem);
                        AppLog.sink.info("VodDetailsFragment: Fetching file options to detect series/movie type");
                        VodViewModel filesViewModel = this.vodViewModel;
                        if (filesViewModel != null) {
                            String id = parsedVodItem.getId();
                            Intrinsics.checkNotNullParameter(id, "vodId");
                            // Files are still fetched by id even with full JSON; the result
                            // arrives through the files stream observed in onCreate.
                            BuildersKt.launch(ViewModelKt.getViewModelScope(filesViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new VodFilesLoad(filesViewModel, id, null));
                            // Leaving the labelled block skips the id-based fetch, which is
                            // reached only when there was no JSON or parsing failed.
                            break loadItem;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                        throw null;
                    } catch (Exception e) {
                        AppLog.sink.error(e, "VodDetailsFragment: Failed to parse VOD JSON, falling back to API call");
                    }
                }

                // Only a null id finishes the activity; an empty string is passed on to the
                // loader.
                String vodId = DetailsActivity.vodId;
                if (vodId == null) {
                    AppLog.sink.warn("VodDetailsFragment: No VOD ID provided");
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                } else {
                    AppLog.sink.info("VodDetailsFragment: Fetching complete info for VOD ID: ".concat(vodId));
                    VodViewModel detailsViewModel = this.vodViewModel;
                    if (detailsViewModel != null) {
                        // VodDetailsLoad runs in viewModelScope, so it is cancelled when the view
                        // model is cleared, unlike the poster job.
                        BuildersKt.launch(ViewModelKt.getViewModelScope(detailsViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new VodDetailsLoad(detailsViewModel, vodId, null));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                        throw null;
                    }
                }
            }
            AppLog.sink.info("VodDetailsFragment: onViewCreated - setup complete");
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
    }

    /**
     * Cancels the poster coroutine, whose scope is not bound to this fragment, before the fragment
     * is torn down; clearing the field keeps a later cancel from acting on a finished job.
     */
    @Override
    public void onDestroy() {
        if (this.posterJob != null) {
            this.posterJob.cancel((CancellationException) null);
            this.posterJob = null;
        }
        super.onDestroy();
    }

}

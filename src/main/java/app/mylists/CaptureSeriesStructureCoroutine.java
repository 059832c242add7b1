/*
 * Coroutine body that copies a series' layout into a SeriesStructureManager built on the activity.
 * First every season id is stored under the query string, then each season with a numeric id gets
 * its episode ids stored under that number. invoke and create produce a fresh copy carrying the
 * same activity, query and seasons, and invokeSuspend does all the work in one pass without
 * suspending.
 */
package app.mylists;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import com.elrenix.tvplayer.data.models.Episode;
import com.elrenix.tvplayer.data.models.Season;
import com.elrenix.tvplayer.ui.mylists.MyListsActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.playback2.SeriesStructureManager;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.elrenix.tvplayer.ui.mylists.MyListsActivity$captureSeriesStructure$2", f = "MyListsActivity.kt", l = {}, m = "invokeSuspend")
public final class CaptureSeriesStructureCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    // Key under which both setSeasons and setEpisodes store their data.
    public final String query;
    public final List<Season> $seasons;
    public final MyListsActivity activity;

    public CaptureSeriesStructureCoroutine(MyListsActivity myListsActivity, String query, List<Season> seasons, kotlin.coroutines.Continuation<? super CaptureSeriesStructureCoroutine> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.activity = myListsActivity;
        this.query = query;
        this.$seasons = seasons;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance through create and runs it at once with kotlin.Unit.INSTANCE. create does
        // not use obj.
        return ((CaptureSeriesStructureCoroutine) (Object) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        // Each call builds a new instance from the captured fields, so each start of the lambda
        // gets its own object.
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new CaptureSeriesStructureCoroutine(this.activity, this.query, this.$seasons, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value handed in is a failed Result; otherwise the value is ignored.
        kotlin.ResultKt.throwOnFailure(obj);
        SeriesStructureManager seriesStructureManager = new SeriesStructureManager(this.activity);
        List<Season> list = this.$seasons;
        // collectionSizeOrDefault presizes the list to the number of seasons, or to 10 if the
        // Iterable is not a Collection.
        ArrayList<String> seasonIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator<Season> it = list.iterator();
        while (it.hasNext()) {
            seasonIds.add(it.next().getId());
        }
        String query = this.query;
        // All season ids are stored here, including ones that are not numbers and so get no
        // episode entry below.
        seriesStructureManager.setSeasons(query, seasonIds);
        for (Season season : list) {
            // Seasons whose id makes StringsKt.toIntOrNull return null get no setEpisodes call.
            Integer seasonNumber = StringsKt.toIntOrNull(StringsKt.trim(season.getId()).toString());
            if (seasonNumber != null) {
                // Trimming and parsing normalise the key: an id of " 03 " becomes 3 and is stored
                // as "3", while an id like "S1" is skipped.
                String seasonKey = seasonNumber.toString();
                if (seasonKey == null) {
                    continue;
                }
                Iterable<Episode> episodes = season.getEpisodes();
                ArrayList<String> episodeIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(episodes, 10));
                Iterator<Episode> it2 = episodes.iterator();
                while (it2.hasNext()) {
                    episodeIds.add(it2.next().getId());
                }
                // A season with no episodes gets no setEpisodes call.
                if (!episodeIds.isEmpty()) {
                    // The season is skipped as soon as one episode id matches the check
                    boolean allValid = true;
                    if (!episodeIds.isEmpty()) {
                        Iterator<String> it3 = episodeIds.iterator();
                        while (it3.hasNext()) {
                            // Example: the ids ["e1", "  "] stop at the second entry, so that
                            // season's episodes are not stored.
                            if (StringsKt.isBlank(it3.next())) {
                                allValid = false;
                                break;
                            }
                        }
                    }
                    if (allValid) {
                        seriesStructureManager.setEpisodes(query, seasonKey, episodeIds);
                    }
                }
            }
        }
        // Returns Unit directly, since the body never suspends.
        return kotlin.Unit.INSTANCE;
    }
}

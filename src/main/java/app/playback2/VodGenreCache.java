/*
 * Process-wide concurrent map of genre lists by key. setBillingGenres converts billing genres to
 * VOD genres and stores them under the __ALL_CATEGORIES__ key.
 */
package app.playback2;

import kotlin.collections.CollectionsKt;
import com.elrenix.tvplayer.data.models.BillingGenre;
import com.elrenix.tvplayer.data.models.VodGenre;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class VodGenreCache {

    public static final ConcurrentHashMap<String, List<VodGenre>> genresByKey = new ConcurrentHashMap<>();

    public static void setBillingGenres(List genres) {
        ArrayList<VodGenre> vodGenres = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(genres, 10));
        for (BillingGenre genre : (List<BillingGenre>) genres) {
            // Only ID and name carry over; the third VodGenre field is left null.
            vodGenres.add(new VodGenre(genre.getId(), genre.getName(), null));
        }
        // put replaces the whole list, so a second call discards the first set instead of merging
        // with it.
        genresByKey.put("__ALL_CATEGORIES__", vodGenres);
        i5.a_2.a.a(androidx.recyclerview.widget.f_2.c("VodGenreCache: Set ", vodGenres.size(),
                " genres from billing server"));
    }
}

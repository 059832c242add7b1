/*
 * Handles a loaded genre list for the live TV screen. It stores the list on the host fragment and
 * builds a map from genre id to title for the row labels. It then records the genre count in the
 * host's load coordinator and schedules the next load, tagged "genres".
 */
package app.livetv;

import kotlin.collections.CollectionsKt;
import app.playback2.LoadCoordinator;

import com.elrenix.tvplayer.data.models.ChannelGenre;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

public final class GenresLoadedCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final LiveTvFragment host;

    public GenresLoadedCallback(LiveTvFragment liveTvFragment) {
        super(1);
        this.host = liveTvFragment;
    }

    @Override
    public Object invoke(Object obj) {
        List list = (List) obj;
        LiveTvFragment host = this.host;
        host.genres = list;
        int capacity = a4.d0_2.C(CollectionsKt.collectionSizeOrDefault(list, 10));
        int initialCapacity = capacity < 16 ? 16 : capacity;
        // Insertion order follows the list, and a repeated id keeps the last title. The capacity
        // is never below 16.
        Map<String, String> map = new LinkedHashMap<>(initialCapacity);
        for (ChannelGenre genre : (List<ChannelGenre>) list) {
            map.put(genre.getId(), genre.getTitle());
        }
        host.genreNames = map;
        LoadCoordinator loadCoordinator = host.loadCoordinator;
        loadCoordinator.genreCount = list.size();
        host.scheduleLoad(loadCoordinator.toRequest(), "genres");
        return kotlin.Unit.INSTANCE;
    }
}

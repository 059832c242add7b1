/*
 * Keeps actor name lists keyed by letter in static fields shared across the process. setActors
 * swaps in a whole new map and then marks the cache loaded, while getActors and countActors read
 * whichever map is current.
 */
package app.playback2;

import kotlin.collections.CollectionsKt;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ActorCache {

    /**
     * Volatile, so a value set on a loading thread is seen by reader threads without locking.
     */
    public static volatile boolean loaded;
    public static volatile Map<String, ? extends List<String>> actorsByLetter = a4.v_2.d;
    /** Letters A to Z followed by "#". */
    public static final ArrayList LETTERS;

    static {
        List list = b5.a_2.l("#");
        q4.a_2 range = new q4.c_2('A', 'Z');
        ArrayList letters = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
        Iterator iterator = range.iterator();
        while (((q4.b_2) iterator).f) {
            letters.add(String.valueOf(((a4.l_2) iterator).a()));
        }
        LETTERS = a4.s_2.T(letters, list);
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static List getActors(String letter) {
        List<String> list = actorsByLetter.get(letter);
        // A letter with no entry gives an empty list instead of null, so callers can iterate the
        // result directly.
        return list == null ? CollectionsKt.emptyList() : list;
    }

    public static int countActors() {
        Iterator<? extends List<String>> iterator = actorsByLetter.values().iterator();
        int count = 0;
        // Sums list sizes over every letter; for example, lists of 3 and 2 names give 5.
        while (iterator.hasNext()) {
            count += iterator.next().size();
        }
        return count;
    }

    public static void setActors(Map actors) {
        actorsByLetter = actors;
        // The flag is written after the map, so a reader that sees loaded as true also finds the
        // new map.
        loaded = true;
        i5.a_2.a.a(androidx.media3.common.util.a_2.d("ActorCache: Loaded ", countActors(), " actors across ", actors.size(),
                " letters"));
    }
}

/*
 * Process-wide cache of director names keyed by letter, filled by setDirectors and read by
 * directorsFor and totalDirectors. Both fields are volatile and setDirectors writes the map before
 * the flag, so a thread that reads loaded as true also sees that map.
 */
package app.playback2;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DirectorCache {
    /** Letter → directors mapping. Replaced as a whole on load. */
    public static volatile Map<String, ? extends List<String>> directorsByLetter = a4.v_2.d;

    /** True once [setDirectors] has been called. */
    public static volatile boolean loaded = false;

    /** The letters "A" to "Z" followed by "#". */
    public static final ArrayList LETTERS;

    public static boolean isLoaded() {
        return loaded;
    }

    public static List directorsFor(String letter) {
        Intrinsics.checkNotNullParameter(letter, "letter");
        List list = (List) directorsByLetter.get(letter);
        // A letter not in the map yields CollectionsKt.emptyList() rather than null.
        return list == null ? CollectionsKt.emptyList() : list;
    }

    /**
     * Adds up the sizes of all per-letter lists, so a name filed under two letters counts twice
     * and an empty map gives 0.
     */
    public static int totalDirectors() {
        Iterator<? extends List<String>> it = directorsByLetter.values().iterator();
        int size = 0;
        while (it.hasNext()) {
            size += it.next().size();
        }
        return size;
    }

    public static void setDirectors(Map map) {
        Intrinsics.checkNotNullParameter(map, "directors");
        // Stores the caller's map itself, not a copy, so later edits to that map show through
        // directorsFor.
        directorsByLetter = map;
        loaded = true;
        i5.a_2.a.a(androidx.media3.common.util.a_2.d("DirectorCache: Loaded ", totalDirectors(), " directors across ", map.size(), " letters"));
    }

    static {
        List l = b5.a_2.l("#");
        q4.a_2 range = new q4.c_2('A', 'Z');
        ArrayList list = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
        Iterator it = range.iterator();
        while (((q4.b_2) it).f) {
            list.add(String.valueOf(((a4.l_2) it).a()));
        }
        LETTERS = a4.s_2.T(list, l);
    }
}

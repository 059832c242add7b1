package d;

import java.io.File;
import java.util.Set;

import kotlin.LazyKt;
import kotlin.collections.SetsKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.Charsets;

/**
 * The Kotlin statics R8 merged into the season parser's class: setOf, lazy, enumEntries and
 * FilesKt.readText/writeText (UTF-8).
 */
public final class SeasonParser {
    @SafeVarargs
    public static <T> Set<T> setOf(T... elements) {
        return SetsKt.setOf(elements);
    }

    public static <T> kotlin.Lazy<T> lazy(Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }

    public static <E extends Enum<E>> EnumEntries<E> enumEntries(E[] entries) {
        return EnumEntriesKt.enumEntries(entries);
    }

    public static String readText(File file) {
        return FilesKt.readText(file, Charsets.UTF_8);
    }

    public static void writeText(File file, String text) {
        FilesKt.writeText(file, text, Charsets.UTF_8);
    }

    /** A season's title as the season lists show it: its name, or "Season N" when it has none. */
    public static String format(String seasonNumber, String name) {
        return name == null || name.trim().isEmpty() ? "Season " + seasonNumber : name;
    }
}

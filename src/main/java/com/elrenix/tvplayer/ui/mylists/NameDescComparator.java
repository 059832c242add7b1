/*
 * Same steps as NameAscComparator, except that b's lowercased name is passed to b5.a_2.e before
 * a's. That swapped argument order is the only difference between the two comparators.
 */
package com.elrenix.tvplayer.ui.mylists;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.FavoriteItem;

import java.util.Comparator;
import java.util.Locale;


/**
 * Sort comparator that orders by name descending (case-insensitive).
 */
public final class NameDescComparator<T> implements Comparator {
    public NameDescComparator() {
    }

    @Override
    public final int compare(Object a, Object b) {
        // Locale.ROOT keeps lowercasing independent of the device locale.
        String name1 = ((FavoriteItem) b).getName();
        Locale locale = Locale.ROOT;
        String lowerCase = name1.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        String lowerCase2 = ((FavoriteItem) a).getName().toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
        return b5.a_2.e(lowerCase, lowerCase2);
    }
}

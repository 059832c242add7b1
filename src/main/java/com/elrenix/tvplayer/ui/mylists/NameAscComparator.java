/*
 * Lowercases both items' names with Locale.ROOT and returns b5.a_2.e applied to a's name and then
 * b's. The root locale keeps lowercasing independent of the device language.
 */
package com.elrenix.tvplayer.ui.mylists;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.FavoriteItem;

import java.util.Comparator;
import java.util.Locale;


/**
 * Sort comparator that orders by name ascending (case-insensitive).
 */
public final class NameAscComparator<T> implements Comparator {
    public NameAscComparator() {
    }

    @Override
    public final int compare(Object a, Object b) {
        // The casts assume that only FavoriteItem values are sorted; any other element type throws
        // ClassCastException.
        String name1 = ((FavoriteItem) a).getName();
        Locale locale = Locale.ROOT;
        String lowerCase = name1.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        String lowerCase2 = ((FavoriteItem) b).getName().toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
        return b5.a_2.e(lowerCase, lowerCase2);
    }
}

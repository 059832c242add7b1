package com.elrenix.tvplayer.ui.mylists;

import com.elrenix.tvplayer.data.models.FavoriteItem;

import java.util.Comparator;

/**
 * Sort comparator that orders by date added descending (newest first).
 */
public final class AddedTimeComparator<T> implements Comparator {
    public AddedTimeComparator() {
    }

    @Override
    public final int compare(Object a, Object b) {
        // b's timestamp is passed before a's, and that swap is what puts newer items ahead of
        // older ones.
        return b5.a_2.e(((FavoriteItem) b).getAddedTimestamp(), ((FavoriteItem) a).getAddedTimestamp());
    }
}

/*
 * Enumerates three watched states, with an entry list built once from values() and returned by
 * getEntries.
 */
package com.elrenix.tvplayer.data.models;

import kotlin.enums.EnumEntries;

import support.Builders;

public enum WatchedBadge {
    PENDING,
    UNWATCHED,
    WATCHED;

    private static final EnumEntries $ENTRIES = Builders.entriesOf(values());

    public static EnumEntries<WatchedBadge> getEntries() {
        return $ENTRIES;
    }
}

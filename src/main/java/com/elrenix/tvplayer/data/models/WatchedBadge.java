package com.elrenix.tvplayer.data.models;

import enumsupport.EntryList;

import support.Builders;

public enum WatchedBadge {
    PENDING,
    UNWATCHED,
    WATCHED;

    /**
     * Built once from values(), so entries follow declaration order: PENDING, UNWATCHED, WATCHED.
     */
    private static final EntryList $ENTRIES = Builders.entriesOf(values());

    public static EntryList<WatchedBadge> getEntries() {
        return $ENTRIES;
    }
}

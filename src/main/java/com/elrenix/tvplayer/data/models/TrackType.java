package com.elrenix.tvplayer.data.models;

import enumsupport.EntryList;

import support.Builders;

public enum TrackType {
    AUDIO,
    SUBTITLE,
    SETTINGS;

    /**
     * Built once from values(), so entries follow declaration order: AUDIO, SUBTITLE, SETTINGS.
     */
    private static final EntryList $ENTRIES = Builders.entriesOf(values());

    public static EntryList<TrackType> getEntries() {
        return $ENTRIES;
    }
}

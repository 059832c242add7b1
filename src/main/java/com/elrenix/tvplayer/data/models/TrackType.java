/*
 * Enumerates three track kinds, with an entry list built once from values() and returned by
 * getEntries.
 */
package com.elrenix.tvplayer.data.models;

import kotlin.enums.EnumEntries;

import support.Builders;

public enum TrackType {
    AUDIO,
    SUBTITLE,
    SETTINGS;

    private static final EnumEntries $ENTRIES = Builders.entriesOf(values());

    public static EnumEntries<TrackType> getEntries() {
        return $ENTRIES;
    }
}

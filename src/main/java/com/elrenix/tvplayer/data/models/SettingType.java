/*
 * Enumerates three setting kinds, each carrying a fixed display label read through getDisplayName.
 */
package com.elrenix.tvplayer.data.models;

import d.SeasonParser;

import kotlin.enums.EnumEntries;

public enum SettingType {
    SIZE("Size"),
    COLOR("Color"),
    BACKGROUND("Background");
    
    private final String displayName;
    /**
     * Built once at class initialization from values(), so getEntries returns this same instance
     * on every call.
     */
    private static final EnumEntries<SettingType> $ENTRIES = SeasonParser.enumEntries(values());

    public final String getDisplayName() {
        return this.displayName;
    }

    public static EnumEntries<SettingType> getEntries() {
        return $ENTRIES;
    }

    SettingType(String displayName) {
        this.displayName = displayName;
    }
}

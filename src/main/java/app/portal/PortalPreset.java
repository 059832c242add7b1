/*
 * Fixed set of selectable portals, each with a display name, a description and a preset URL.
 * BACKUP has no preset URL, so getPresetUrl returns null for it and callers must handle that case.
 */
package app.portal;

import kotlin.text.StringsKt;

public enum PortalPreset {
    INSIDE_IRAN("Inside Iran Portal", "Recommended for users inside Iran.", "https://insideiran.vistaplay.example"),
    OUTSIDE_IRAN("Outside Iran Portal", "Recommended for users outside Iran.", "https://outsideiran.vistaplay.example"),
    GLOBAL("Global Portal", "Use this if the other portals are not working.", "https://portal.vistaplay.example"),
    BACKUP("Backup Portal", "Ask Vistaplay Support for the backup portal address.", null);

    private final String displayName;
    private final String description;
    private final String presetUrl;

    /**
     * Computed once from values() when the class loads and returned as is by getEntries.
     */
    private static final kotlin.enums.EnumEntries<PortalPreset> $ENTRIES = d.r_2.j(values());
    public static final Companion Companion = new Companion();

    PortalPreset(String displayName, String description, String presetUrl) {
        this.displayName = displayName;
        this.description = description;
        this.presetUrl = presetUrl;
    }

    public static kotlin.enums.EnumEntries<PortalPreset> getEntries() {
        return $ENTRIES;
    }

    public static final class Companion {
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final String getPresetUrl() {
        return this.presetUrl;
    }

    /**
     * Drops a trailing " Portal" if present, so GLOBAL yields "Global"; a name without that suffix
     * is returned unchanged.
     */
    public final String getShortName() {
        String name = this.displayName;
        return StringsKt.removeSuffix(name, " Portal");
    }
}

package app.playback2;

import java.util.ArrayList;
import java.util.Set;

/**
 * Allowed settings values and a helper that validates a value against them.
 */
public final class SettingsValidator {
    // Validation sets for each setting type
    public static final Set<String> textColors = d.r_2.x(new String[]{"white", "yellow", "green", "cyan"});
    public static final Set<String> backgroundOpacities = d.r_2.x(new String[]{"none", "semi_transparent", "opaque"});
    public static final Set<String> backgroundColors = d.r_2.x(new String[]{"black", "gray", "dark_blue"});
    public static final Set<String> audioLanguages = d.r_2.x(new String[]{"default", "en", "fa"});
    public static final Set<String> subtitleLanguages = d.r_2.x(new String[]{"off", "en", "fa"});
    public static final Set<String> layoutModes = d.r_2.x(new String[]{"card", "row"});
    /**
     * Holds Integers, so it cannot be passed to validateValue, which takes a String set.
     */
    public static final Set<Integer> fontSizes = d.r_2.x(new Integer[]{75, 85, 100, 115, 125, 150});

    /**
     * Returns the value if it is allowed; otherwise records the property as invalid and returns null.
     */
    public static final String validateValue(ArrayList<String> invalidProperties, String value, Set<String> allowed, String propertyName) {
        // A null value means unset and is not recorded as invalid.
        if (value == null) {
            return null;
        }
        // Matching is exact and case-sensitive.
        if (allowed.contains(value)) {
            return value;
        }
        // Each failing call appends the name, so repeated checks can add duplicates.
        invalidProperties.add(propertyName);
        return null;
    }
}

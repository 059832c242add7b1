/*
 * Static helpers that return the scaled horizontal and vertical scroll factors from a
 * ViewConfiguration, in pixels per scroll axis unit.
 */
package app.scroll;

import android.view.ViewConfiguration;

public final class ScrollFactors {
    public static float horizontalScrollFactor(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledHorizontalScrollFactor();
    }

    public static float verticalScrollFactor(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledVerticalScrollFactor();
    }
}

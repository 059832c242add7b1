/*
 * Turns a time adjustment in minutes into a label. clampAdjustment keeps a value only if
 * ADJUSTMENTS contains it and maps anything else to 0, so 45 reads as No adjustment and 30 as +30
 * minutes.
 */
package app.playback2;

import java.util.List;

public final class SeekAdjustKt {
    public static final List<Integer> ADJUSTMENTS = b5.a_2.m(new Integer[]{-60, -30, 0, 30, 60});

    public static String adjustmentLabel(int i) {
        int clampAdjustment = clampAdjustment(i);
        return clampAdjustment != -60 ? clampAdjustment != -30 ? clampAdjustment != 30 ? clampAdjustment != 60 ? "No adjustment" : "+1 hour" : "+30 minutes" : "-30 minutes" : "-1 hour";
    }

    public static int clampAdjustment(int i) {
        return !ADJUSTMENTS.contains(Integer.valueOf(i)) ? 0 : i;
    }
}

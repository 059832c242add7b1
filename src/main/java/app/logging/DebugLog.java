package app.logging;

import android.util.Log;

/** Debug-level log lines of the repositories, under one tag. */
public final class DebugLog {
    private DebugLog() {
    }

    public static void d(String message) {
        Log.d("DebugLog", message);
    }
}

/*
 * Stores one JSON string per key together with the day it was cached for, and serves it back only
 * for that same day.
 */
package app.playback2;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.SharedPreferences;

public final class SuggestionCache {
    public final SharedPreferences prefs;

    public SuggestionCache(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences sharedPreferences = context.getSharedPreferences("smart_suggestions_cache", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        this.prefs = sharedPreferences;
    }

    public final String getCachedJson(String key, long yearDay) {
        // Missing day reads -1; cached for day 41, a request for 42 gets null.
        if (this.prefs.getLong(key + ":day", -1L) != yearDay) {
            return null;
        }
        return this.prefs.getString(key + ":json", null);
    }

    /**
     * One edit writes day and JSON together.
     */
    public final void cacheJson(long yearDay, String key, String json) {
        this.prefs.edit().putLong(key + ":day", yearDay).putString(key + ":json", json).apply();
    }
}

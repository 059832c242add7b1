/*
 * Persists two sets of hidden IDs, recent and watching, as JSON strings in a private
 * SharedPreferences file. saveHidden reads the current pair, merges the new IDs through
 * HiddenIds.update, and writes both keys only when the result differs. Each key is parsed
 * separately, so a corrupt value empties only its own set. The static LOCK keeps one save's
 * read-merge-write from interleaving with another save or with loadHidden, across all instances.
 */
package app.playback2;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

public final class HiddenStore {
    public static final Object LOCK = new Object();
    public final SharedPreferences prefs;
    public final Gson gson;

    public HiddenStore(Context context) {
        // Mode 0 is MODE_PRIVATE; the application context is used so the store does not keep an
        // activity alive.
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("library_hidden", 0);
        prefs = sharedPreferences;
        gson = new Gson();
    }

    public final void saveHidden(Collection<String> ids) {
        synchronized (LOCK) {
            HiddenIds.HiddenSnapshot current = readHidden();
            HiddenIds.HiddenSnapshot updated = HiddenIds.update(current, ids, kotlin.collections.CollectionsKt.emptyList());
            // Skipping the write when nothing changed avoids an editor commit on repeated saves of
            // the same IDs.
            if (!Intrinsics.areEqual(updated, current)) {
                // Both keys go through one editor, so they are stored together; apply writes them
                // asynchronously.
                prefs.edit().putString("recent_hidden", gson.toJson(updated.recent))
                        .putString("watching_hidden", gson.toJson(updated.watching))
                        .apply();
            }
        }
    }

    public final HiddenIds.HiddenSnapshot readHidden() {
        return new HiddenIds.HiddenSnapshot(readHiddenSet("recent_hidden", "recent"),
                readHiddenSet("watching_hidden", "watching"));
    }

    /** Reads a stored JSON set, dropping null and blank entries; empty if missing or unparsable. */
    public final Set<String> readHiddenSet(String key, String label) {
        String string = prefs.getString(key, null);
        Set result = a4.w_2.d;
        if (string == null) {
            return result;
        }
        try {
            // The TypeToken subclass keeps the generic Set<String> type, so Gson builds a set of
            // strings rather than raw objects.
            Type type = new HiddenSetToken().getType();
            Iterable parsed = (Set) gson.fromJson(string, type);
            if (parsed != null) {
                ArrayList nonNull = new ArrayList<>();
                // Gson can yield null elements for JSON nulls; they are dropped first because the
                // blank test needs non-null text. For example, ["a", " ", null] ends up as just
                // "a".
                for (Object o : parsed) {
                    if (o != null) {
                        nonNull.add(o);
                    }
                }
                ArrayList nonBlank = new ArrayList<>();
                for (Object o : nonNull) {
                    if (!StringsKt.isBlank((String) o)) {
                        nonBlank.add(o);
                    }
                }
                result = a4.s_2.f0(nonBlank);
            }
        } catch (Exception e) {
            // Only the label is logged, not the stored text, and result keeps its starting value.
            Log.w("PlayerLibrary", "hidden_store_parse_failed key=".concat(label));
        }
        return result;
    }

    public final HiddenIds.HiddenSnapshot loadHidden() {
        HiddenIds.HiddenSnapshot snapshot;
        // Taking LOCK waits for any save in progress, so both sets come from the same write.
        synchronized (LOCK) {
            snapshot = readHidden();
        }
        return snapshot;
    }
}

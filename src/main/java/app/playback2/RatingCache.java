package app.playback2;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.util.LruCache;

import d.SeasonParser;
import app.log.AppLog;
import app.text.Strings;

import com.google.gson.Gson;
import com.elrenix.tvplayer.data.models.EnrichedRating;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * On-device cache for EnrichedRating records. Two layers — an in-memory LRU
 * for the hot path and a per-item JSON file under cacheDir/ratings for
 * cross-session persistence.
 *
 * TTL semantics:
 *   - Successful lookups (notFound=false): 24h fresh.
 *   - notFound lookups (notFound=true): 6h fresh.
 *
 * Capacity:
 *   - In-memory LRU: 300 entries.
 *   - Disk: 3000 files; the excess is evicted when exceeded.
 */
public final class RatingCache {
    public static final long FRESH_TTL_MS     = TimeUnit.HOURS.toMillis(24);
    public static final long NOT_FOUND_TTL_MS = TimeUnit.HOURS.toMillis(6);

    public final File cacheDir;
    public final Gson gson = new Gson();
    public final LruCache<String, EnrichedRating> memoryCache = new LruCache<>(300);

    public RatingCache(Context context) {
        File dir = new File(context.getCacheDir(), "ratings");
        //noinspection ResultOfMethodCallIgnored
        dir.mkdirs();
        this.cacheDir = dir;
    }

    public static boolean isExpired(EnrichedRating r) {
        long age = System.currentTimeMillis() - r.getCachedAtMs();
        // notFound records expire after 6h and others after 24h. An age exactly equal to the TTL
        // still counts as fresh. A cachedAtMs in the future gives a negative age, so the record
        // stays fresh.
        return r.getNotFound() ? (age > NOT_FOUND_TTL_MS) : (age > FRESH_TTL_MS);
    }

    public static String fileNameFor(String vodId) {
        // Sanitize for filesystem.
        String safe = Pattern.compile("[^a-zA-Z0-9_-]").matcher(vodId).replaceAll("_");
        return safe + ".json";
    }

    public final EnrichedRating get(String vodId) {
        // 1. Memory hit?
        EnrichedRating mem = this.memoryCache.get(vodId);
        if (mem != null) {
            if (!isExpired(mem)) return mem;
            // Stale — fall through to disk
            this.memoryCache.remove(vodId);
        }

        // 2. Disk hit?
        File file = new File(this.cacheDir, fileNameFor(vodId));
        if (!file.exists()) return null;

        try {
            String json = SeasonParser.readText(file);
            EnrichedRating disk = this.gson.fromJson(json, EnrichedRating.class);
            // A null parse result or an expired record deletes the file, so later lookups miss
            // without reading it again.
            if (disk == null || isExpired(disk)) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
                return null;
            }
            // Promote to memory
            this.memoryCache.put(vodId, disk);
            return disk;
        } catch (Exception e) {
            AppLog.INSTANCE.error(e, "Failed to read rating cache for " + vodId);
            //noinspection ResultOfMethodCallIgnored
            file.delete();
            return null;
        }
    }

    /** Reads vodId's record into the memory layer (from disk when only there), for cache-only lookups. */
    public final void load(String vodId) {
        get(vodId);
    }

    /** Persist a batch of ratings keyed by vodId. */
    public final void putAll(Map<String, EnrichedRating> entries) {
        for (Map.Entry<String, EnrichedRating> entry : entries.entrySet()) {
            String vodId = entry.getKey();
            EnrichedRating value = entry.getValue();
            // Memory is filled before disk. A failed disk write is logged inside writeToDisk and
            // does not stop the rest of the batch.
            this.memoryCache.put(vodId, value);
            writeToDisk(vodId, value);
        }

        // Bound disk usage to 3000 files.
        try {
            File[] files = this.cacheDir.listFiles();
            if (files != null && files.length > 3000) {
                if (files.length > 1) {
                    Arrays.sort(files, new FileAgeComparator());
                }
                // With 3005 files, toDrop is 5, and the first five files in the sorted order are
                // deleted.
                int toDrop = files.length - 3000;
                for (int i = 0; i < toDrop; i++) {
                    File file = files[i];
                    Intrinsics.checkNotNullExpressionValue(file, "get(...)");
                    String name = file.getName();
                    Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                    int idx = StringsKt.lastIndexOf(name, ".", StringsKt.getLastIndex(name), false);
                    if (idx != -1) {
                        // Memory keys are raw vodIds but file names are sanitized, so this removal
                        // only hits the memory entry when the vodId needed no sanitizing.
                        name = name.substring(0, idx);
                        Intrinsics.checkNotNullExpressionValue(name, "substring(...)");
                    }
                    this.memoryCache.remove(name);
                    files[i].delete();
                }
            }
        } catch (Exception e) {
            AppLog.INSTANCE.error(e, "Failed to evict rating cache");
        }
    }

    public final void writeToDisk(String vodId, EnrichedRating entry) {
        try {
            File out = new File(this.cacheDir, fileNameFor(vodId));
            String json = this.gson.toJson(entry);
            Intrinsics.checkNotNullExpressionValue(json, "toJson(...)");
            SeasonParser.writeText(out, json);
        } catch (Exception e) {
            AppLog.INSTANCE.error(e, Strings.concat("Failed to write rating cache for ", vodId));
        }
    }
}

/*
 * Keeps a list of season ids for each series id, plus a map from season id to episode ids.
 * Everything is stored as one JSON string in a private SharedPreferences file and read back with
 * Gson. Every write reads the whole map through loadStructures, copies it, replaces one series
 * entry stamped with the current time, and writes the whole map back through save, which caps it
 * at 200 series. setSeasons and setEpisodes validate their input and are synchronized on the
 * instance; putSeason, loadStructures and save take no lock of their own.
 */
package app.playback2;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * On-device snapshot of each series' season and episode id structure.
 */
public final class SeriesStructureManager {

    /**
     * Snapshot of one series held in final fields. Equality covers all three fields, so two
     * snapshots with the same ids but different write times are not equal.
     */
    public static final class SeriesStructure {
        public final List<String> seasonIds;
        public final Map<String, List<String>> episodeIds;
        public final long lastWriteMs;

        public SeriesStructure() {
            this(0);
        }

        /**
         * The int argument is ignored; the result has no season ids and a write time of 0.
         */
        public SeriesStructure(final int unused) {
            this(CollectionsKt.emptyList(), a4.v_2.d, 0L);
        }

        @SuppressWarnings("unchecked")
        public SeriesStructure(final List<String> seasonIds,
                               final Map<String, ? extends List<String>> episodeIds,
                               final long lastWriteMs) {
            this.seasonIds = seasonIds;
            // A cast only changes the static type and copies nothing, so this field refers to the
            // map the caller passed.
            this.episodeIds = (Map<String, List<String>>) (Map) episodeIds;
            this.lastWriteMs = lastWriteMs;
        }

        @Override
        public final boolean equals(final Object o) {
            if (this == o) return true;
            if (!(o instanceof SeriesStructure)) return false;
            final SeriesStructure other = (SeriesStructure) o;
            if (!Intrinsics.areEqual(seasonIds, other.seasonIds)) return false;
            if (!Intrinsics.areEqual(episodeIds, other.episodeIds)) return false;
            return lastWriteMs == other.lastWriteMs;
        }

        @Override
        public final int hashCode() {
            // Computes (31 * h(seasonIds) + h(episodeIds)) * 31 + h(lastWriteMs). A null list or
            // map makes this throw, even though equals accepts nulls through areEqual.
            final int seasonsHash = seasonIds.hashCode() * 31;
            final int episodesHash = (episodeIds.hashCode() + seasonsHash) * 31;
            return Long.hashCode(lastWriteMs) + episodesHash;
        }

        @Override
        public final String toString() {
            return "SeriesStructure(seasonIds=" + seasonIds
                    + ", episodeIds=" + episodeIds
                    + ", lastWriteMs=" + lastWriteMs + ")";
        }
    }

    public SeriesStructureManager(final @NonNull Context context) {
        // The same name, series_structure, serves as the preferences file name. Using the
        // application context keeps the stored prefs independent of the context passed in.
        prefs = context.getApplicationContext()
                .getSharedPreferences(KEY_STRUCTURE, Context.MODE_PRIVATE);
        gson = new Gson();
    }

    /**
     * Overwrite one season's snapshot of those episodes in series.
     */
    public synchronized void setEpisodes(final @NonNull String seriesId,
                                          final @NonNull String seasonId,
                                          final @NonNull List<String> episodeIds) {
        // A blank series or season id, or an empty episode list, makes the call a silent no-op.
        if (StringsKt.isBlank(seriesId) ||
                StringsKt.isBlank(seasonId))
            return;
        if (episodeIds.isEmpty())
            return;
        // One blank episode id rejects the whole list, so a partly valid list is never stored.
        for (final String episodeId : episodeIds)
            if (StringsKt.isBlank(episodeId)) {
                i5.a_2.a.h(
                        "SeriesStructureManager: refusing episode set for "
                                + seriesId + "/" + seasonId
                                + " (blank id)");
                return;
            }
        putSeason(seriesId, seasonId, episodeIds);
    }

    /**
     * Store the series' season id list; ids already stored keep their order
     * and new ones are appended.
     */
    public synchronized void setSeasons(
            final @NonNull String seriesId,
            final @NonNull List<String> seasonIds) {
        if (StringsKt.isBlank(seriesId)) return;
        // If sanitizeRoster accepts the list, ids come back in numeric form. For example, " 3" is
        // stored as "3", while any non-numeric id such as "S1" refuses the whole roster.
        final List<String> payload = sanitizeRoster(seasonIds);
        if (payload == null) {
            i5.a_2.a.h(
                    "SeriesStructureManager: refusing roster for "
                            + seriesId
                            + " (empty, non-numeric or collapsed ids)");
            return;
        }
        final LinkedHashMap<String, SeriesStructure> map =
                a4.e0_2.M(loadStructures());
        final SeriesStructure existing = map.get(seriesId);
        final List<String> existingIds = existing != null && existing.seasonIds != null
                ? existing.seasonIds
                : CollectionsKt.<String>emptyList();
        final List<String> body;
        // With nothing stored, the sanitized roster is used as is. Otherwise stored ids keep their
        // order and only unseen ids are appended, so ids missing from the new roster stay.
        // Example: stored [1, 2] and new [3, 2] give [1, 2, 3].
        if (existingIds.isEmpty()) {
            body = payload;
        } else {
            final ArrayList<String> merged = new ArrayList<>(existingIds);
            for (final String id : payload)
                if (!merged.contains(id)) merged.add(id);
            body = merged;
        }
        // Episode lists already stored for the series carry over unchanged, including those whose
        // season id is not in the roster.
        final Map<String, List<String>> eps = existing != null && existing.episodeIds != null
                ? existing.episodeIds
                : (Map<String, List<String>>) a4.v_2.d;
        // Every roster update refreshes the write time, which counts as a new write for the
        // 200-series cap in save.
        map.put(seriesId,
                new SeriesStructure(body, eps, System.currentTimeMillis()));
        save(map);
    }

    private static final String KEY_STRUCTURE = "series_structure";
    private static final String KEY_STRUCTURES_JSON = "structures_json";

    public final SharedPreferences prefs;
    public final Gson gson;

    /**
     * Drop entries with a missing key, value, season list or episode map.
     */
    public static @NonNull Map<String, SeriesStructure> sanitize(
            final @NonNull Map<String, SeriesStructure> raw) {
        // Decoded JSON may hold null keys, values or fields, so each entry is checked here;
        // failing entries are left out of the result.
        final ArrayList<kotlin.Pair<String, SeriesStructure>> pairs = new ArrayList<>();
        for (final Map.Entry<String, SeriesStructure> entry : raw.entrySet()) {
            final String key = entry.getKey();
            final SeriesStructure value = entry.getValue();
            if (key != null && value != null
                    && value.seasonIds != null && value.episodeIds != null)
                pairs.add(new kotlin.Pair<>(key, value));
        }
        return a4.e0_2.J(pairs);
    }

    /**
     * Add one complete episode list to the series' snapshot.
     */
    public void putSeason(
            final @NonNull String seriesId,
            final @NonNull String seasonId,
            final @NonNull List<String> episodeIds) {
        final LinkedHashMap<String, SeriesStructure> map =
                a4.e0_2.M(loadStructures());
        final SeriesStructure existing = map.get(seriesId);
        // An unknown series starts from the empty structure, so its season list stays empty until
        // setSeasons stores one.
        final SeriesStructure current = existing != null ? existing : new SeriesStructure(0);
        final Map<String, List<String>> eps = a4.e0_2.H(
                current.episodeIds,
                new kotlin.Pair<>(seasonId, episodeIds));
        // The season list is kept as it was, so storing episodes never adds the season id to it.
        final List<String> seasonIds = current.seasonIds;
        map.put(seriesId, new SeriesStructure(seasonIds, eps, System.currentTimeMillis()));
        save(map);
    }

    /**
     * Load the persisted map keyed by series id; empty when missing or corrupt.
     */
    @SuppressWarnings("unchecked")
    public @NonNull Map<String, SeriesStructure> loadStructures() {
        final String json = prefs.getString(KEY_STRUCTURES_JSON, null);
        Map<String, SeriesStructure> structures =
                (Map<String, SeriesStructure>) (Map) a4.v_2.d;
        // When nothing has been stored yet, the default map is returned without calling Gson.
        if (json == null) return structures;
        try {
            // A TypeToken subclass carries the generic value type, so Gson builds SeriesStructure
            // objects rather than plain maps.
            final Type type = new StructureTypeToken().getType();
            final Map<String, SeriesStructure> map =
                    gson.fromJson(json, type);
            // A JSON null literal decodes to a null map, which leaves the default result in place.
            if (map != null) structures = sanitize(map);
        } catch (Exception e) {
            i5.a_2.a.g(e,
                    "SeriesStructureManager: corrupt store, "
                            + "treating as empty (series stay in the row)");
        }
        return structures;
    }

    public void save(@NonNull LinkedHashMap<String,
            SeriesStructure> map) {
        // Bound the store: keep only the 200 most recently written series.
        if (map.size() > 200) {
            final List<Map.Entry<String, SeriesStructure>> entries =
                    a4.s_2.Z(
                            a4.s_2.Y(
                                    map.entrySet(),
                                    new StructureRecencyComparator<Map.Entry
                                            <String, SeriesStructure>>()),
                            200);
            // The capacity is derived from the number of kept entries and is never below 16.
            final int capacity = a4.e0_2.C(CollectionsKt.collectionSizeOrDefault(entries, 10));
            final LinkedHashMap<String, SeriesStructure> bounded =
                    new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
            // A LinkedHashMap keeps insertion order, so the saved JSON lists series in the order
            // of the kept entries.
            for (final Map.Entry<String, SeriesStructure> entry : entries)
                bounded.put(entry.getKey(), entry.getValue());
            map = bounded;
        }
        // Maps of 200 or fewer series are written unchanged. apply() writes in the background and
        // reports no error, so a write that never reaches disk goes unnoticed here.
        prefs.edit().putString(KEY_STRUCTURES_JSON,
                gson.toJson(map)).apply();
    }

    /**
     * Normalizes season ids to their numeric form; null when the list is
     * empty, an id is not numeric, or two ids share the same number.
     */
    private static @Nullable List<String> sanitizeRoster(
            final @NonNull List<String> ids) {
        if (ids.isEmpty()) return null;
        final ArrayList<String> clean = new ArrayList<>(ids.size());
        for (final String raw : ids) {
            // Each id is trimmed and parsed as an Int, and the first one that fails to parse
            // rejects the whole roster. Example: " 07" becomes "7", while "S1" returns null.
            final Integer id = StringsKt.toIntOrNull(StringsKt.trim(raw).toString());
            if (id == null) return null;
            clean.add(id.toString());
        }
        // Any collapse means separate entries that share the same value.
        if (a4.s_2.H(clean).size()
                != clean.size()) return null;
        return clean;
    }

}

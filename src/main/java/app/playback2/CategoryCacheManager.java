/*
 * Keeps VOD categories as one JSON string in private shared preferences and mirrors them as an
 * in-memory id-to-title map. The constructor wipes stored data whose cache_version differs from
 * 12. saveCategories writes the JSON and rebuilds the map. loadCategories and getCategoryTitle
 * re-parse the stored JSON and rebuild the map the same way, so the map only ever reflects the
 * stored list.
 */
package app.playback2;

import kotlin.collections.CollectionsKt;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.elrenix.tvplayer.data.models.VodCategory;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;

/** Maintains a lightweight cache of VOD category metadata (id -> title). */
public final class CategoryCacheManager {
    public final SharedPreferences prefs;
    public final Gson gson = new Gson();
    /**
     * Null until a save or a successful parse. getCategoryTitle uses it as a fast path before
     * re-reading preferences.
     */
    public LinkedHashMap<String, String> categoryTitles;

    public CategoryCacheManager(@NonNull Context context) {
        prefs = context.getSharedPreferences("category_cache", Context.MODE_PRIVATE);

        // Data stored under another cache version is discarded.
        int cachedVersion = prefs.getInt("cache_version", 0);
        // A missing version reads as 0, so a first run also takes this branch and stores 12.
        if (cachedVersion != 12) {
            i5.a_2.a.e("CategoryCacheManager: Cache schema changed (" + cachedVersion + " -> 12), clearing cache");
            // The editor applies clear before its puts, so the new version survives the wipe.
            prefs.edit().clear().putInt("cache_version", 12).apply();
            categoryTitles = null;
        }
    }

    /** Persists the provided categories and refreshes the id -> title map. */
    public void saveCategories(@NonNull List<VodCategory> categories) {
        String json = gson.toJson(categories);
        prefs.edit()
                .putString("categories_json", json)
                .apply();

        // Any computed capacity below 16 is raised to 16.
        int capacity = a4.d0_2.C(CollectionsKt.collectionSizeOrDefault(categories, 10));
        LinkedHashMap<String, String> titles = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        for (VodCategory category : categories) {
            // Duplicate ids keep the title of the last entry. Iteration follows list order.
            titles.put(category.getId(), category.getTitle());
        }
        // The map is replaced whole, so stale ids from an earlier list disappear.
        categoryTitles = titles;

        i5.a_2.a.a("CategoryCacheManager: Cached " + categories.size() + " categories");
    }

    /** Loads cached categories, or an empty list if none can be read. */
    @NonNull
    @SuppressWarnings("unchecked")
    public List<VodCategory> loadCategories() {
        String json = prefs.getString("categories_json", null);
        // The same empty list is returned for missing data, null parse results and parse errors.
        List<VodCategory> empty = (List<VodCategory>) (List<?>) CollectionsKt.emptyList();
        if (json == null) {
            return empty;
        }
        try {
            Type type = new CategoryListTypeToken().getType();
            List<VodCategory> categories = gson.fromJson(json, type);
            // A null parse result becomes the empty list, which also clears the title map.
            if (categories == null) {
                categories = empty;
            }
            int capacity = a4.d0_2.C(CollectionsKt.collectionSizeOrDefault(categories, 10));
            LinkedHashMap<String, String> titles = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
            for (VodCategory category : categories) {
                titles.put(category.getId(), category.getTitle());
            }
            categoryTitles = titles;
            return categories;
        } catch (Exception e) {
            i5.a_2.a.d(e, "CategoryCacheManager: Error parsing cached category metadata");
            return empty;
        }
    }

    /** Returns the title for a category id if known, otherwise an empty string. */
    @NonNull
    @SuppressWarnings("unchecked")
    public String getCategoryTitle(@NonNull String categoryId) {
        // The field is read once, so the lookup uses a single map even if another call replaces
        // it.
        LinkedHashMap<String, String> cached = categoryTitles;
        if (cached != null) {
            String title = cached.get(categoryId);
            if (title != null) {
                return title;
            }
        }
        // Reached when there is no map or the id is not in it. Either case forces a full re-parse
        // of the stored JSON.
        String json = prefs.getString("categories_json", null);
        if (json == null) {
            return "";
        }
        try {
            Type type = new CategoryIterableTypeToken().getType();
            List<VodCategory> categories = gson.fromJson(json, type);
            if (categories == null) {
                categories = (List<VodCategory>) (List<?>) CollectionsKt.emptyList();
            }
            int capacity = a4.d0_2.C(CollectionsKt.collectionSizeOrDefault(categories, 10));
            LinkedHashMap<String, String> titles = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
            for (VodCategory category : categories) {
                titles.put(category.getId(), category.getTitle());
            }
            // The rebuilt map is kept, so later lookups for known ids skip parsing.
            categoryTitles = titles;
            String title = titles.get(categoryId);
            return title != null ? title : "";
        } catch (Exception e) {
            i5.a_2.a.d(e, "CategoryCacheManager: Error parsing cached categories");
        }
        // Reached only after a parse error. Callers get "" just as for an unknown id.
        return "";
    }
}

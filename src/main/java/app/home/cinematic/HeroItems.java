/*
 * Picks at most five hero items from tagged candidates. It keeps only candidates whose id is in
 * backedIds and orders them newest first with AddedDateComparator. It takes the first five, and
 * when none of those carries a Persian key it may swap the newest Persian candidate into the last
 * slot. parseAddedDate turns the date strings into millis for the 30-day check. isHeroEligible is
 * a separate test on an item's artwork and name.
 */
package app.home.cinematic;

import com.elrenix.tvplayer.data.models.VodItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.lists.CollectionSizes;
import app.lists.CollectionsKt2;
import app.collections.CollectionsSort;
import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;
import d.SeasonParser;
import app.text.StringKt;
import app.text.StringUtils;
import kotlin.jvm.internal.Intrinsics;

public final class HeroItems {
    public static final List<String> sectionKeys = CollectionsKt.listOf(new String[]{"movies", "tv_shows", "persian_movies", "persian_series"});
    /**
     * Tag keys that hasPersianTag treats as Persian.
     */
    public static final Set<String> persianKeys = SeasonParser.setOf(new String[]{"persian_movies", "persian_series"});
    /**
     * One shared comparator, used for both the initial sort and the re-sort after a swap.
     */
    public static final AddedDateComparator addedDateComparator = new AddedDateComparator();
    
    // Parses "yyyy-MM-dd HH:mm:ss" into epoch millis; null when blank or unparsable.
    public static Long parseAddedDate(String raw) {
        // A null input becomes an empty string and so returns null.
        String trimmed = raw != null ? StringKt.trim(raw).toString() : null;
        if (trimmed == null) {
            trimmed = "";
        }
        if (trimmed.length() == 0) {
            return null;
        }
        Long time = null;
        // No time zone is set, so the text is read in the device's default zone; any parse failure
        // is swallowed and yields null.
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(trimmed);
            if (date != null) {
                time = date.getTime();
            }
        } catch (Exception e) {
        }
        return time;
    }
    
    public static List selectHeroItems(List tagged, Set backedIds) {
        // With no backed ids, the result is empty even when tagged has entries.
        if (backedIds.isEmpty()) {
            return EmptyList.INSTANCE;
        }
        ArrayList backed = new ArrayList<>();
        Iterator iterator = tagged.iterator();
        while (iterator.hasNext()) {
            Object candidate = iterator.next();
            // Candidates whose item id is not in backedIds are dropped; the input order does not
            // matter because the survivors are sorted next.
            if (backedIds.contains(((TaggedItem) candidate).item.getId())) {
                backed.add(candidate);
            }
        }
        Iterable sorted = CollectionsKt2.sortedWith(backed, addedDateComparator);
        // With fewer than five backed items, all of them are kept and the Persian swap is skipped.
        ArrayList picked = CollectionsKt2.toMutableList(CollectionsKt2.take(sorted, 5));
        // A full pick without any Persian item gets the newest Persian item in its last slot,
        // provided it was added at most 30 days before the item it replaces.
        if (picked.size() == 5) {
            boolean pickedHasPersian = false;
            for (Object entry : picked) {
                if (hasPersianTag((TaggedItem) entry)) {
                    pickedHasPersian = true;
                    break;
                }
            }
            if (!pickedHasPersian) {
                TaggedItem newestPersian = null;
                // sorted is newest first, so the first Persian match is the newest; since picked
                // has none, this candidate lies beyond the fifth place.
                for (Object entry : sorted) {
                    if (hasPersianTag((TaggedItem) entry)) {
                        newestPersian = (TaggedItem) entry;
                        break;
                    }
                }
                TaggedItem lastPicked = (TaggedItem) CollectionsKt2.getOrNull(4, picked);
                Long persianTime = parseAddedDate(newestPersian != null && newestPersian.item != null ? newestPersian.item.getAddedDate() : null);
                Long lastTime = parseAddedDate(lastPicked != null && lastPicked.item != null ? lastPicked.item.getAddedDate() : null);
                // 2592000000 ms is 30 days; for example, a gap of 10 days passes and 31 days
                // fails. Both dates must parse, or nothing is swapped.
                if (newestPersian != null && persianTime != null && lastTime != null && lastTime - persianTime <= 2592000000L) {
                    picked.set(4, newestPersian);
                    // Restores comparator order after the swap.
                    CollectionsSort.sortWith(picked, addedDateComparator);
                }
            }
        }
        // Maps the picks back to their VodItems in their final order.
        ArrayList result = new ArrayList<>(CollectionSizes.sizeHint(picked));
        for (Object entry : picked) {
            result.add(((TaggedItem) entry).item);
        }
        return result;
    }
    
    // Usable when it has some artwork and a non-blank name.
    public static boolean isHeroEligible(VodItem item) {
        String poster = item.getPoster();
        // Artwork means a non-null, non-blank poster or a non-blank screenshot URI.
        return (poster != null && !StringUtils.isBlank(poster) || !StringUtils.isBlank(item.getScreenshotUri())) && !StringUtils.isBlank(item.getName());
    }
    
    /**
     * True when any of the candidate's keys is in persianKeys; an empty key set gives false.
     */
    public static boolean hasPersianTag(HeroItems.TaggedItem tagged) {
        for (String key : tagged.keys) {
            if (persianKeys.contains(key)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Pairs an item with its tag keys and its lane and idx position; lane and idx break date ties
     * in AddedDateComparator. Equality and hash cover all four fields.
     */
    public static final class TaggedItem {
        public final VodItem item;
        public final Set<String> keys;
        public final int lane;
        public final int idx;
        
        public TaggedItem(VodItem item, Set<String> keys, int lane, int idx) {
            this.item = item;
            this.keys = keys;
            this.lane = lane;
            this.idx = idx;
        }
        
        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof HeroItems.TaggedItem)) {
                return false;
            }
            HeroItems.TaggedItem other = (HeroItems.TaggedItem) o;
            if (!Intrinsics.areEqual(item, other.item)) {
                return false;
            }
            if (!Intrinsics.areEqual(keys, other.keys)) {
                return false;
            }
            if (lane != other.lane) {
                return false;
            }
            return idx == other.idx;
        }
        
        @Override
        public final int hashCode() {
            int result = item.hashCode();
            result = result * 31 + this.keys.hashCode();
            result = result * 31 + Integer.hashCode(lane);
            result = result * 31 + Integer.hashCode(idx);
            return result;
        }
        
        @Override
        public final String toString() {
            return "Tagged(item=" + item + ", keys=" + keys + ", lane=" + lane + ", idx=" + idx + ")";
        }
    }
}

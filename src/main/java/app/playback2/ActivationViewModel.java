/*
 * Keeps per-video resume positions and subtitle and audio choices in the playback_positions
 * SharedPreferences, one record per hash key spread over prefixed entries such as position_,
 * duration_ and subtitle_. Every read and write is limited to the current session's account
 * through account_scope_ entries, with legacy_owner_scope as the fallback. Lookups try candidate
 * keys in a fixed order: the MD5 of the content id, then the account-salted hash of the URL's MD5,
 * then the plain URL MD5. Saves, clears and expiry deletions are wrapped as tasks and handed to
 * serialRunner together with the session epoch, and PositionListener is told of saves and clears.
 */
package app.playback2;

import android.content.Context;
import android.content.SharedPreferences;

import app.collections.BooleanFlag;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.containers.ArrayUtils;
import app.lists.CollectionsKt2;
import kotlin.collections.EmptyList;
import app.containers.MapUtils;
import app.function.BinaryFunction;
import app.function.NullaryFunction;
import app.function.UnaryFunction;
import kotlin.collections.CollectionsKt;
import q4.MathUtils;
import d.SeasonParser;
import app.text.StringKt;
import app.text.StringUtils;
import app.text.TextCharsets;
import kotlin.Unit;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ActivationViewModel {

    /**
     * Static helpers for key hashing and title filtering; neither method touches instance state.
     */
    public static final class Md5 {

        /**
         * Returns true for null or blank text; otherwise returns false as soon as
         * StringUtils.contains reports any entry of excludedTitles in the text.
         */
        public static boolean isNotExcluded(String text) {
            if (text == null || StringUtils.isBlank(text)) {
                return true;
            }
            Iterator<String> it = excludedTitles.iterator();
            while (it.hasNext()) {
                if (StringUtils.contains(text, it.next())) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Hashes the string's bytes with MD5 and joins the 16 digest bytes through
         * HexByteFormatter, giving the hex key used for records; the same input always yields the
         * same key.
         */
        public static String md5Hex(String url) {
            try {
                Intrinsics.checkNotNullParameter(url, "url");
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                byte[] bytes = url.getBytes(TextCharsets.charset);
                Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                byte[] digest = messageDigest.digest(bytes);
                Intrinsics.checkNotNullExpressionValue(digest, "digest(...)");
                return ArrayUtils.joinToString(digest, HexByteFormatter.DEFAULT);
            } catch (Throwable error) {
                // Checked exceptions from MessageDigest.getInstance, such as
                // NoSuchAlgorithmException, leave this method unchanged and undeclared.
                throw sneakyThrow(error);
            }
        }

        // Rethrows checked exceptions without declaring them.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is erased at runtime, so the original throwable propagates unwrapped;
            // the RuntimeException return type only lets callers write throw sneakyThrow(...).
            throw (T) thrown;
        }
    }

    /**
     * Immutable snapshot of one stored record, built by getContinueWatching; equality and hashing
     * cover all nine fields.
     */
    public static final class WatchEntry {
        /**
         * Set to true when the record has no Boolean cw_eligible_ entry.
         */
        public final boolean    continueWatchingEligible;
        public final long       durationMs;
        public final long       positionMs;
        /**
         * Hash suffix shared by all prefs keys of this record; hashCode dereferences it, so it
         * must be non-null.
         */
        public final String     recordHash;
        /**
         * Clock time in ms when the position was last written; RecentFirstComparator sorts on it.
         */
        public final long       timestampMs;
        public final String     title;
        /**
         * Empty string when the record stored no URL; hashCode dereferences it, so it must not be
         * null.
         */
        public final String     videoUrl;
        public final String     vodId;
        /**
         * Content id read from content_id_, kept only when isTrackable accepts it, otherwise null.
         */
        public final String     contentKey;

        public WatchEntry(String videoUrl, String vodId, String title, long positionMs, long durationMs, long timestampMs, String contentKey, String recordHash, boolean continueWatchingEligible) {
            this.videoUrl                   = videoUrl;
            this.vodId                      = vodId;
            this.title                      = title;
            this.positionMs                 = positionMs;
            this.durationMs                 = durationMs;
            this.timestampMs                = timestampMs;
            this.contentKey                 = contentKey;
            this.recordHash                 = recordHash;
            this.continueWatchingEligible   = continueWatchingEligible;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof WatchEntry)) {
                return false;
            }
            WatchEntry watchEntry = (WatchEntry) obj;
            return Intrinsics.areEqual(this.videoUrl, watchEntry.videoUrl) && Intrinsics.areEqual(this.vodId, watchEntry.vodId) && Intrinsics.areEqual(this.title, watchEntry.title) && this.positionMs == watchEntry.positionMs && this.durationMs == watchEntry.durationMs && this.timestampMs == watchEntry.timestampMs && Intrinsics.areEqual(this.contentKey, watchEntry.contentKey) && Intrinsics.areEqual(this.recordHash, watchEntry.recordHash) && this.continueWatchingEligible == watchEntry.continueWatchingEligible;
        }

        @Override
        public final int hashCode() {
            // Standard 31-multiplier fold; a null vodId, title or contentKey contributes 0, and
            // each long is folded to an int by xoring its two halves.
            int hashCode      = this.videoUrl.hashCode() * 31;
            String vodId      = this.vodId;
            int hashCode2     = (hashCode + (vodId == null ? 0 : vodId.hashCode())) * 31;
            String title      = this.title;
            int hashCode3     = (hashCode2 + (title == null ? 0 : title.hashCode())) * 31;
            long position     = this.positionMs;
            int hashCode4     = (hashCode3 + ((int) (position ^ (position >>> 32)))) * 31;
            long duration     = this.durationMs;
            int hashCode5     = (hashCode4 + ((int) (duration ^ (duration >>> 32)))) * 31;
            long timestamp    = this.timestampMs;
            int hashCode6     = (hashCode5 + ((int) (timestamp ^ (timestamp >>> 32)))) * 31;
            String contentKey = this.contentKey;
            int hashCode7     = (hashCode6 + (contentKey != null ? contentKey.hashCode() : 0)) * 31;
            return ((this.recordHash.hashCode() + hashCode7) * 31) + (Boolean.hashCode(this.continueWatchingEligible));
        }

        @Override
        public final String toString() {
            String videoUrl             = this.videoUrl;
            String vodId                = this.vodId;
            String title                = this.title;
            long position               = this.positionMs;
            long duration               = this.durationMs;
            long timestamp              = this.timestampMs;
            String contentKey           = this.contentKey;
            String recordHash           = this.recordHash;
            boolean eligible            = this.continueWatchingEligible;
            StringBuilder sb            = new StringBuilder("PositionEntry(videoUrl=");
            sb.append(videoUrl);
            sb.append(", vodId=");
            sb.append(vodId);
            sb.append(", title=");
            sb.append(title);
            sb.append(", positionMs=");
            sb.append(position);
            sb.append(", durationMs=");
            sb.append(duration);
            sb.append(", timestampMs=");
            sb.append(timestamp);
            sb.append(", contentKey=");
            sb.append(contentKey);
            sb.append(", recordHash=");
            sb.append(recordHash);
            sb.append(", continueWatchingEligible=");
            sb.append(eligible);
            sb.append(")");
            return sb.toString();
        }
    }

    /**
     * Both methods are called only after the matching editor has been applied, from inside the
     * scheduled tasks or clearPosition.
     */
    public interface PositionListener {
        void onProgressSaved(String url, String title, long pos, long duration, int subtitleIndex, int audioIndex);

        void onPositionCleared(String url);
    }

    /**
     * Shared by all instances; null means nobody is notified, and each caller reads it once before
     * using it.
     */
    public static PositionListener listener;

    /**
     * Title fragments for which Md5.isNotExcluded returns false.
     */
    public static final Set<String> excludedTitles = SeasonParser.setOf("Music Videos");

    /**
     * Session whose accountKey scopes every record and whose epoch is passed with each scheduled
     * task; a blank accountKey turns all tracking off.
     */
    public final PlaybackSessionGuard.Session                        account;
    public final SharedPreferences                                   prefs;
    /**
     * Returns the current time in ms; used for save timestamps, the 30-day age checks and
     * daysSinceSaved.
     */
    public final kotlin.jvm.functions.Function0<Long>                clock;
    /**
     * Takes the session epoch and a task; each save, clear and expiry task of this class is handed
     * to it.
     */
    public final kotlin.jvm.functions.Function2<Long, kotlin.jvm.functions.Function0<Unit>, Boolean> serialRunner;
    public final kotlin.jvm.functions.Function1<kotlin.jvm.functions.Function0<Unit>, Unit> resultHandler;

    /**
     * Binds to the application context's playback_positions prefs in private mode (0), the
     * current-time clock and the shared task runner, with the session looked up for the given
     * context.
     */
    public ActivationViewModel(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Context applicationContext               = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        app.playback2.PlaybackSessionGuard.INSTANCE.getClass();
        app.playback2.PlaybackSessionGuard.Session session = app.playback2.PlaybackSessionGuard.getSession(context);
        SharedPreferences sharedPreferences      = applicationContext.getSharedPreferences("playback_positions", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        ContextActionLambda persistResult        = new ContextActionLambda(applicationContext);
        CurrentTimeMillisFunction clock          = CurrentTimeMillisFunction.INSTANCE;
        ActionTimeLambda persistLater            = ActionTimeLambda.INSTANCE;
        Intrinsics.checkNotNullParameter(persistLater, "publishCurrent");
        this.account        = session;
        this.prefs          = sharedPreferences;
        this.clock          = clock;
        this.serialRunner   = persistLater;
        this.resultHandler  = persistResult;
    }

    /**
     * Always throws NullPointerException, so instances can only be built from a Context.
     */
    public ActivationViewModel() {
        throw null;
    }

    /**
     * Collects every key that can hold this video's record and removes all their entries in one
     * editor: the salted URL hash always, the content-id MD5 when one is given, the plain URL MD5
     * if this account owns it, and any owned record whose content_id_ value equals contentId. The
     * LinkedHashSet drops duplicate keys, and the listener is told afterwards with the URL.
     */
    public static void clearPosition(ActivationViewModel viewModel, String videoUrl, String contentId) {
        SharedPreferences sharedPreferences   = viewModel.prefs;
        Map<String, ?> all                    = sharedPreferences.getAll();
        String[] elements                     = new String[]{viewModel.hashUrl(Md5.md5Hex(videoUrl))};
        LinkedHashSet set                     = new LinkedHashSet(MapUtils.emptyCollection(1));
        set.add(elements[0]);
        if (contentId != null) {
            set.add(Md5.md5Hex(contentId));
        }
        String md5Hex                      = Md5.md5Hex(videoUrl);
        Intrinsics.checkNotNull(all);
        if (viewModel.belongsToAccount(md5Hex, all)) {
            set.add(md5Hex);
        }
        if (contentId != null) {
            // Also drop every record that was linked to the same content id
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                String key   = entry.getKey();
                Object value = entry.getValue();
                Intrinsics.checkNotNull(key);
                // Stripping content_id_ leaves the record hash, so a content id stored on another
                // record, such as the salted URL hash tag written by savePosition, pulls that
                // record in too.
                if (StringUtils.startsWith(key, "content_id_", false) && Intrinsics.areEqual(value, contentId) && viewModel.belongsToAccount(StringKt.stripPrefix("content_id_", key), all)) {
                    set.add(StringKt.stripPrefix("content_id_", key));
                }
            }
        }
        SharedPreferences.Editor edit = sharedPreferences.edit();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            String recordKey = (String) it.next();
            Intrinsics.checkNotNull(edit);
            removeAllKeys(edit, recordKey);
        }
        // apply commits to the in-memory prefs at once and writes to disk in the background, so
        // later reads already see the removal.
        edit.apply();
        PositionListener positionListener = listener;
        if (positionListener != null) {
            positionListener.onPositionCleared(videoUrl);
        }
    }

    /**
     * Carries subtitle or audio choices over to the record key about to be written. It does
     * nothing if the key already has its own prefix entry or no other candidate has one; otherwise
     * it copies the index (default -1), plus the description and timestamp when present, from the
     * first candidate found by findMatchingKey.
     */
    public static void copyFromFallback(ActivationViewModel viewModel, SharedPreferences.Editor editor, String key, String prefix, String descPrefix, String tsPrefix, String videoUrl, String contentId) {
        viewModel.getClass();
        String concat                      = prefix.concat(key);
        SharedPreferences sharedPreferences   = viewModel.prefs;
        if (sharedPreferences.contains(concat)) {
            return;
        }
        String findMatchingKey             = viewModel.findMatchingKey(prefix, videoUrl, contentId);
        if (findMatchingKey == null || Intrinsics.areEqual(findMatchingKey, key)) {
            return;
        }
        editor.putInt(prefix.concat(key), sharedPreferences.getInt(prefix.concat(findMatchingKey), -1));
        String string = sharedPreferences.getString(descPrefix.concat(findMatchingKey), null);
        if (string != null) {
            editor.putString(descPrefix.concat(key), string);
        }
        if (sharedPreferences.contains(tsPrefix.concat(findMatchingKey))) {
            editor.putLong(tsPrefix.concat(key), sharedPreferences.getLong(tsPrefix.concat(findMatchingKey), 0L));
        }
    }

    /**
     * Marks the record as owned by the current account, so belongsToAccount accepts it even when
     * legacy_owner_scope names another account.
     */
    public static android.content.SharedPreferences.Editor putAccountScope(ActivationViewModel viewModel, android.content.SharedPreferences.Editor editor, String key) {
        viewModel.getClass();
        return editor.putString("account_scope_".concat(key), viewModel.account.accountKey);
    }

    /**
     * Formats ms as H:MM:SS from one hour up and as M:SS below that, dropping fractions of a
     * second; 3,725,000 ms gives 1:02:05 and 125,000 ms gives 2:05.
     */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format("%d:%02d:%02d", Long.valueOf(seconds / 3600), Long.valueOf((seconds / 60) % 60), Long.valueOf(seconds % 60));
        }
        return String.format("%d:%02d", Long.valueOf(seconds / 60), Long.valueOf(seconds % 60));
    }

    /**
     * Removes one record's resume data (position, timestamp, duration, URL, title, vod id,
     * eligibility) but keeps its track choices, content-id link and account scope.
     */
    public static SharedPreferences.Editor removePositionKeys(SharedPreferences.Editor editor, String key) {
        SharedPreferences.Editor remove = editor.remove("position_" + key).remove("position_" + key + "_timestamp").remove("duration_" + key).remove("video_url_" + key).remove("title_" + key).remove("vodid_" + key).remove("cw_eligible_" + key);
        Intrinsics.checkNotNullExpressionValue(remove, "remove(...)");
        return remove;
    }

    /**
     * Removes every entry this class writes for one record, including track choices, content-id
     * link and account scope, so the record disappears completely.
     */
    public static SharedPreferences.Editor removeAllKeys(SharedPreferences.Editor editor, String key) {
        SharedPreferences.Editor remove = removePositionKeys(editor, key).remove("subtitle_" + key).remove("audio_" + key).remove("subtitle_desc_" + key).remove("audio_desc_" + key).remove("subtitle_ts_" + key).remove("audio_ts_" + key).remove("content_id_" + key).remove("account_scope_" + key);
        Intrinsics.checkNotNullExpressionValue(remove, "remove(...)");
        return remove;
    }


    /**
     * Schedules clearPosition through serialRunner; nothing happens when isTrackable rejects the
     * content id.
     */
    public final void clearLater(String videoUrl, String contentId) {
        if (isTrackable(contentId)) {
            Long epoch = this.account.epoch;

            final class ClearTask extends Lambda implements NullaryFunction {

                public ClearTask() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    ActivationViewModel.clearPosition(ActivationViewModel.this, videoUrl, contentId);
                    return Unit.INSTANCE;
                }
            }
            ClearTask clearTask = new ClearTask();
            serialRunner.invoke(epoch, clearTask);
        }
    }

    /**
     * Returns the audio track index stored under the first owned candidate key that has one, or -1
     * when there is none or tracking is off.
     */
    public final int getAudioIndex(String videoUrl, String contentId) {
        Intrinsics.checkNotNullParameter(videoUrl, "videoUrl");
        String findMatchingKey = findMatchingKey("audio_", videoUrl, contentId);
        return findMatchingKey != null ? this.prefs.getInt("audio_".concat(findMatchingKey), -1) : -1;
    }

    /**
     * Returns the resume point in ms, or 0 when no candidate key has a valid, unexpired position;
     * an expired hit also schedules its deletion through readPositionMs.
     */
    public final long getPosition(String videoUrl, String contentId) {
        Intrinsics.checkNotNullParameter(videoUrl, "videoUrl");
        String findKey = findKey(videoUrl, contentId);
        if (findKey != null) {
            Long readPositionMs = readPositionMs(findKey);
            if (readPositionMs != null) {
                return readPositionMs.longValue();
            }
        }
        return 0L;
    }

    /**
     * Returns the subtitle index from the first owned candidate key that has one, or -1.
     */
    public final int getSubtitleIndex(String videoUrl, String contentId) {
        Intrinsics.checkNotNullParameter(videoUrl, "videoUrl");
        String findMatchingKey = findMatchingKey("subtitle_", videoUrl, contentId);
        return findMatchingKey != null ? this.prefs.getInt("subtitle_".concat(findMatchingKey), -1) : -1;
    }

    /**
     * True only for a positive stored position, so a record saved at 0 counts as none.
     */
    public final boolean hasPosition(String videoUrl, String contentId) {
        return getPosition(videoUrl, contentId) > 0;
    }

    /**
     * Scans all prefs for owned duration_ entries and builds an entry when duration, position and
     * timestamp are all Longs with duration > 0, position >= 0, timestamp > 0 and an age of at
     * most 30 days; expired records are skipped here, not deleted. The result is newest first;
     * with all=false it goes through EntryDedup.dedupeEntries and entries at position 0 are
     * dropped.
     */
    public final List<WatchEntry> getContinueWatching(boolean all) {
        PlaybackSessionGuard.Session session = this.account;
        // With no account key no record can belong to anyone, so nothing is scanned.
        if (StringUtils.isBlank(session.accountKey)) {
            return EmptyList.INSTANCE;
        }
        Map<String, ?> allPrefs = this.prefs.getAll();
        long currentTimeMillis = ((Number) this.clock.invoke()).longValue();
        Intrinsics.checkNotNull(allPrefs);
        ArrayList arrayList = new ArrayList();
        for (Map.Entry<String, ?> entry : allPrefs.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            Intrinsics.checkNotNull(key);
            WatchEntry watchEntry = null;
            if (StringUtils.startsWith(key, "duration_", false)) {
                String recordHash = StringKt.stripPrefix("duration_", key);
                if (belongsToAccount(recordHash, allPrefs)) {
                    Long durationValue = value instanceof Long ? (Long) value : null;
                    if (durationValue != null) {
                        long duration = durationValue.longValue();
                        Object positionObj = allPrefs.get("position_".concat(recordHash));
                        Long positionValue = positionObj instanceof Long ? (Long) positionObj : null;
                        if (positionValue != null) {
                            long position = positionValue.longValue();
                            Object timestampObj = allPrefs.get("position_".concat(recordHash) + "_timestamp");
                            Long timestampValue = timestampObj instanceof Long ? (Long) timestampObj : null;
                            if (timestampValue != null) {
                                // 2,592,000,000 ms equals 30 × 86,400,000, and an age of exactly
                                // that much still passes.
                                long timestamp = timestampValue.longValue();
                                // Entries saved more than 30 days ago are skipped
                                if (duration > 0 && position >= 0 && timestamp > 0 && currentTimeMillis - timestamp <= 2592000000L) {
                                    Object urlObj = allPrefs.get("video_url_".concat(recordHash));
                                    String videoUrl = urlObj instanceof String ? (String) urlObj : null;
                                    if (videoUrl == null) {
                                        videoUrl = "";
                                    }
                                    Object vodIdObj = allPrefs.get("vodid_".concat(recordHash));
                                    String vodId = vodIdObj instanceof String ? (String) vodIdObj : null;
                                    Object titleObj = allPrefs.get("title_".concat(recordHash));
                                    String title = titleObj instanceof String ? (String) titleObj : null;
                                    Object contentIdObj = allPrefs.get("content_id_".concat(recordHash));
                                    String contentKey = contentIdObj instanceof String ? (String) contentIdObj : null;
                                    // A stored content id that isTrackable rejects is not exposed
                                    // on the entry.
                                    if (contentKey == null || !isTrackable(contentKey)) {
                                        contentKey = null;
                                    }
                                    Object eligibleObj = allPrefs.get("cw_eligible_".concat(recordHash));
                                    Boolean eligible = eligibleObj instanceof Boolean ? (Boolean) eligibleObj : null;
                                    watchEntry = new WatchEntry(videoUrl, vodId, title, position, duration, timestamp, contentKey, recordHash, eligible != null ? eligible.booleanValue() : true);
                                }
                            }
                        }
                    }
                }
            }
            if (watchEntry != null) {
                arrayList.add(watchEntry);
            }
        }
        // The comparator puts the largest timestampMs first.
        List entries = CollectionsKt2.sortedWith(arrayList, new RecentFirstComparator());
        if (all) {
            return entries;
        }
        EntryNoOp noOp = EntryNoOp.instance;
        Iterable dedupeEntries = EntryDedup.dedupeEntries(entries, session.accountKey, noOp);
        ArrayList filtered = new ArrayList();
        for (Object value : dedupeEntries) {
            // Zero positions survive only in the all=true list.
            if (((WatchEntry) value).positionMs > 0) {
                filtered.add(value);
            }
        }
        return filtered;
    }

    /**
     * Ownership test shared by every lookup. A blank account owns nothing. A record with its own
     * account_scope_ entry belongs only to that account, even if legacy_owner_scope matches. Only
     * unscoped records fall back to legacy_owner_scope.
     */
    public final boolean belongsToAccount(String key, Map<String, ?> allPrefs) {
        PlaybackSessionGuard.Session session = this.account;
        if (StringUtils.isBlank(session.accountKey)) {
            return false;
        }
        if (allPrefs.containsKey("account_scope_" + key)) {
            return Intrinsics.areEqual(allPrefs.get("account_scope_" + key), session.accountKey);
        }
        // Records without their own scope fall back to the legacy owner
        return Intrinsics.areEqual(allPrefs.get("legacy_owner_scope"), session.accountKey);
    }

    /**
     * Returns the first candidate key with a readable position, in the order content-id MD5,
     * salted URL hash, plain URL MD5, or null. Each probe goes through readPositionMs, so probing
     * an expired record schedules its removal.
     */
    public final String findKey(String videoUrl, String contentId) {
        if (!isTrackable(contentId)) {
            return null;
        }
        if (contentId != null) {
            String md5Hex = Md5.md5Hex(contentId);
            if (readPositionMs(md5Hex) != null) {
                return md5Hex;
            }
        }
        String md5Hex2 = Md5.md5Hex(videoUrl);
        String hashUrl = hashUrl(md5Hex2);
        if (readPositionMs(hashUrl) != null) {
            return hashUrl;
        }
        String md5Hex3 = Md5.md5Hex(videoUrl);
        if (readPositionMs(md5Hex3) != null) {
            return md5Hex3;
        }
        return null;
    }

    /**
     * Reads one record from a fresh getAll snapshot and returns null unless the key is owned and
     * position, timestamp and duration are all Longs with position >= 0, timestamp > 0 and
     * duration > 0. A record older than 30 days yields null at once and queues an ExpireTask.
     */
    public final Long readPositionMs(String key) {
        Map<String, ?> allPrefs = this.prefs.getAll();
        Intrinsics.checkNotNull(allPrefs);
        if (!belongsToAccount(key, allPrefs)) {
            return null;
        }
        Object positionObj = allPrefs.get("position_".concat(key));
        Long positionValue = positionObj instanceof Long ? (Long) positionObj : null;
        if (positionValue != null) {
            long position = positionValue.longValue();
            Object timestampObj = allPrefs.get("position_" + key + "_timestamp");
            Long timestampValue = timestampObj instanceof Long ? (Long) timestampObj : null;
            if (timestampValue != null) {
                long timestamp = timestampValue.longValue();
                Object durationObj = allPrefs.get("duration_".concat(key));
                Long durationValue = durationObj instanceof Long ? (Long) durationObj : null;
                if (durationValue == null) {
                    return null;
                }
                long duration = durationValue.longValue();
                if (position < 0 || timestamp <= 0 || duration <= 0) {
                    return null;
                }
                // Positions older than 30 days are removed
                if (((Number) this.clock.invoke()).longValue() - timestamp > 2592000000L) {
                    Long epoch = this.account.epoch;

                    final class ExpireTask extends Lambda implements NullaryFunction {

                        public ExpireTask() {
                            super(0);
                        }

                        @Override
                        public final Object invoke() {
                            // A record saved again since the lookup is no longer the expired one.
                            if (!Intrinsics.areEqual(ActivationViewModel.this.prefs.getAll().get("position_" + key + "_timestamp"), timestampValue)) {
                                return Unit.INSTANCE;
                            }
                            SharedPreferences.Editor edit = ActivationViewModel.this.prefs.edit();
                            Intrinsics.checkNotNullExpressionValue(edit, "edit(...)");
                            ActivationViewModel.removeAllKeys(edit, key).apply();
                            // The URL comes from the snapshot taken at lookup time, because the
                            // record's own entries were just removed from the in-memory prefs.
                            Object urlObj = allPrefs.get("video_url_" + key);
                            String videoUrl = urlObj instanceof String ? (String) urlObj : null;
                            if (videoUrl != null) {
                                PositionListener positionListener = ActivationViewModel.listener;
                                if (positionListener != null) {
                                    positionListener.onPositionCleared(videoUrl);
                                }
                            }
                            return Unit.INSTANCE;
                        }
                    }
                    ExpireTask expireTask = new ExpireTask();
                    serialRunner.invoke(epoch, expireTask);
                    // The caller sees no position now, whether or not the queued deletion has
                    // already run.
                    return null;
                }
                return Long.valueOf(position);
            }
        }
        return null;
    }

    /**
     * Schedules a SaveTask that decides from position, duration, the live flag and origin whether
     * to write, clear or ignore, and then does it. Returns false at once when tracking is off;
     * otherwise returns booleanFlag as it stands when serialRunner returns, which is true only if
     * the task has already written or cleared by then.
     */
    public final boolean savePosition(String videoUrl, long positionMs, long durationMs, String title, boolean isLive, String vodId, String contentId, SeekReason origin) {
        Intrinsics.checkNotNullParameter(origin, "origin");
        if (!isTrackable(contentId)) {
            return false;
        }
        BooleanFlag booleanFlag = new BooleanFlag();
        Long epoch = this.account.epoch;

        final class SaveTask extends Lambda implements NullaryFunction {
            public SaveTask() {
                super(0);
            }

            @Override
            public final Object invoke() {
                Boolean storedEligible;
                // Eligibility of an existing readable record, defaulting to true when its entry is
                // missing; null when there is no such record.
                String findKey = findKey(videoUrl, contentId);
                SharedPreferences sharedPreferences = prefs;
                if (findKey != null) {
                    storedEligible = Boolean.valueOf(sharedPreferences.getBoolean("cw_eligible_".concat(findKey), true));
                } else {
                    storedEligible = null;
                }
                long position = positionMs;
                long duration = durationMs;
                SeekReason seekReason = origin;
                boolean live = isLive;
                Intrinsics.checkNotNullParameter(seekReason, "origin");
                PlaybackDecision playbackDecision;
                // Decisions are checked in this order: invalid numbers are ignored; position 0 is
                // written only for USER_SEEK; short UNTRUSTED positions are ignored; near the end
                // of non-live media the record is cleared; anything else is written.
                if (duration <= 0 || position < 0) {
                    playbackDecision = new PlaybackDecision(ActivationCodeController.IGNORE, false);
                } else if (position == 0) {
                    if (seekReason == SeekReason.USER_SEEK) {
                        playbackDecision = new PlaybackDecision(ActivationCodeController.WRITE, false);
                    } else {
                        playbackDecision = new PlaybackDecision(ActivationCodeController.IGNORE, false);
                    }
                } else if (seekReason == SeekReason.UNTRUSTED && (position < 30000 || (!live && position < MathUtils.coerceAtLeast(Math.min(120000L, 2 * duration / 100), 30000L)))) {
                    // Untrusted positions below the minimum watch threshold are dropped
                    playbackDecision = new PlaybackDecision(ActivationCodeController.IGNORE, false);
                } else {
                    // For 1 h (3,600,000 ms) at 3,300,000, 330,000,000 >= 324,000,000 with 300,000
                    // left, so the record counts as completed; at 3,240,000 the 360,000 left keeps
                    // it a write.
                    boolean completed = false;
                    if (!live && duration > 0) {
                        long clamp = MathUtils.coerceIn(position, 0L, duration);
                        // At least 90% watched and at most five minutes left
                        completed = 100 * clamp >= ((long) 90) * duration && duration - clamp <= 300000;
                    }
                    if (completed) {
                        playbackDecision = new PlaybackDecision(ActivationCodeController.CLEAR_COMPLETED, false);
                    } else {
                        boolean eligible = false;
                        // Same threshold as above: 10 min gives 12,000, raised to 30,000; 3 h
                        // gives 216,000, capped at 120,000.
                        long threshold = duration <= 0 ? 30000L : MathUtils.coerceAtLeast(Math.min(120000L, duration * 2 / 100), 30000L);
                        // Below the threshold, USER_SEEK and FRESH_PLAYBACK stay ineligible, and
                        // an UNTRUSTED live position of at least 30 s with no prior record becomes
                        // eligible. Every other case keeps the stored flag, or false.
                        if (position < threshold) {
                            if (seekReason != SeekReason.USER_SEEK && seekReason != SeekReason.FRESH_PLAYBACK) {
                                if (seekReason != SeekReason.UNTRUSTED || storedEligible != null || !live || position < 30000) {
                                    if (storedEligible != null) {
                                        eligible = storedEligible.booleanValue();
                                    }
                                } else {
                                    eligible = true;
                                }
                            }
                        } else {
                            eligible = true;
                        }
                        playbackDecision = new PlaybackDecision(ActivationCodeController.WRITE, eligible);
                    }
                }
                // Ordinal 1 clears the record, ordinal 2 writes it, and any other ordinal changes
                // nothing.
                int ordinal = playbackDecision.action.ordinal();
                if (ordinal != 1) {
                    if (ordinal == 2) {
                        // Content-id records are keyed by its MD5, other records by the salted URL
                        // hash; the scope entry is written first so the new record is owned.
                        String md5Hex = contentId != null ? Md5.md5Hex(contentId) : hashUrl(Md5.md5Hex(videoUrl));
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        Intrinsics.checkNotNullExpressionValue(edit, "edit(...)");
                        ActivationViewModel viewModel = ActivationViewModel.this;
                        SharedPreferences.Editor editor = ActivationViewModel.putAccountScope(viewModel, edit, md5Hex);
                        Intrinsics.checkNotNull(editor);
                        // Track choices are copied before the new values, so a record that moves
                        // to a new key keeps them.
                        ActivationViewModel.copyFromFallback(viewModel, editor, md5Hex, "subtitle_", "subtitle_desc_", "subtitle_ts_", videoUrl, contentId);
                        ActivationViewModel.copyFromFallback(ActivationViewModel.this, editor, md5Hex, "audio_", "audio_desc_", "audio_ts_", videoUrl, contentId);
                        SharedPreferences.Editor putLong = editor.putLong("position_".concat(md5Hex), positionMs).putLong("position_".concat(md5Hex) + "_timestamp", ((Number) clock.invoke()).longValue());
                        putLong.putLong("duration_".concat(md5Hex), durationMs).putString("video_url_".concat(md5Hex), videoUrl).putBoolean("cw_eligible_".concat(md5Hex), playbackDecision.continueWatchingEligible);
                        if (title != null) {
                            editor.putString("title_".concat(md5Hex), title);
                        }
                        if (vodId != null && !StringUtils.isBlank(vodId)) {
                            editor.putString("vodid_".concat(md5Hex), vodId);
                        }
                        if (contentId != null) {
                            editor.putString("content_id_".concat(md5Hex), contentId);
                            // The salted URL hash record is also tagged with scope and content id,
                            // so the content_id_ scan in clearPosition finds it.
                            String hashUrl = ActivationViewModel.this.hashUrl(Md5.md5Hex(videoUrl));
                            ActivationViewModel.putAccountScope(ActivationViewModel.this, editor, hashUrl).putString("content_id_".concat(hashUrl), contentId);
                            // A save not marked UNTRUSTED that falls below the threshold removes
                            // the resume data stored under the URL keys, leaving the content-id
                            // record to hold the position; the plain URL record keeps only its
                            // content-id link.
                            if (origin != SeekReason.UNTRUSTED) {
                                long savedPosition = positionMs;
                                long savedDuration = durationMs;
                                long minPosition = 30000;
                                if (savedDuration > 0) {
                                    minPosition = MathUtils.coerceAtLeast(Math.min((savedDuration * 2) / 100, 120000L), 30000L);
                                }
                                if (savedPosition < minPosition) {
                                    ActivationViewModel.removePositionKeys(editor, hashUrl);
                                    String md5Hex2 = Md5.md5Hex(videoUrl);
                                    Map<String, ?> all = prefs.getAll();
                                    Intrinsics.checkNotNullExpressionValue(all, "getAll(...)");
                                    if (ActivationViewModel.this.belongsToAccount(md5Hex2, all)) {
                                        ActivationViewModel.removePositionKeys(editor, md5Hex2);
                                        editor.putString("content_id_".concat(md5Hex2), contentId);
                                    }
                                }
                            }
                        }
                        // After apply the in-memory prefs already hold the new values, so the
                        // track lookups below see them.
                        editor.apply();
                        booleanFlag.value = true;
                        // A zero position, which only USER_SEEK writes, is reported as a clear.
                        if (positionMs == 0) {
                            PositionListener positionListener = ActivationViewModel.listener;
                            if (positionListener != null) {
                                positionListener.onPositionCleared(videoUrl);
                            }
                        } else {
                            PositionListener positionListener = ActivationViewModel.listener;
                            if (positionListener != null) {
                                String saveTitle = title == null ? sharedPreferences.getString("title_".concat(md5Hex), null) : title;
                                ActivationViewModel viewModel2 = ActivationViewModel.this;
                                int subIdx = viewModel2.getSubtitleIndex(videoUrl, contentId);
                                int audIdx = viewModel2.getAudioIndex(videoUrl, contentId);
                                // The title falls back to the stored one, and a subtitle index of
                                // -2 is reported as -1.
                                positionListener.onProgressSaved(videoUrl, saveTitle, positionMs, durationMs, subIdx == -2 ? -1 : subIdx, audIdx);
                            }
                        }
                    }
                } else {
                    // The clear path also sets the flag, so a cleared record counts as handled.
                    ActivationViewModel.clearPosition(ActivationViewModel.this, videoUrl, contentId);
                    booleanFlag.value = true;
                }
                return Unit.INSTANCE;
            }
        }
        SaveTask saveTask = new SaveTask();
        serialRunner.invoke(epoch, saveTask);
        return booleanFlag.value;
    }

    /**
     * Schedules a SaveEntryAction with the subtitle prefixes through serialRunner; nothing is done
     * when tracking is off.
     */
    public final void saveSubtitle(String videoUrl, int subtitleIndex, String subtitleDesc, String contentId) {
        if (isTrackable(contentId)) {
            Long epoch = this.account.epoch;
            SaveEntryAction objSaveEntry = new SaveEntryAction(this, videoUrl, contentId, "subtitle_", subtitleIndex, "subtitle_ts_", subtitleDesc, "subtitle_desc_");
            serialRunner.invoke(epoch, objSaveEntry);
        }
    }

    /**
     * Salts the given hash with the account key, so the same URL maps to a different key for each
     * account; callers pass the URL's MD5, not the raw URL.
     */
    public final String hashUrl(String url) {
        return Md5.md5Hex(this.account.accountKey + "|url:" + url);
    }

    /**
     * Returns the whole days since the timestamp stored under tsPrefix for the first matching
     * candidate, truncated, so 1.9 days gives 1. Returns null when no candidate has keyPrefix or
     * the timestamp is missing or not positive.
     */
    public final Integer daysSinceSaved(String keyPrefix, String tsPrefix, String videoUrl, String contentId) {
        String matchingKey = findMatchingKey(keyPrefix, videoUrl, contentId);
        if (matchingKey == null) {
            return null;
        }
        long savedAt = this.prefs.getLong(tsPrefix.concat(matchingKey), 0L);
        if (savedAt <= 0) {
            return null;
        }
        return Integer.valueOf((int) ((((Number) this.clock.invoke()).longValue() - savedAt) / 86400000));
    }

    /**
     * Returns the first candidate key that is owned and has a prefix+key entry, trying the
     * content-id MD5, then the salted URL hash, then the plain URL MD5; returns null otherwise or
     * when tracking is off.
     */
    public final String findMatchingKey(String prefix, String videoUrl, String contentId) {
        if (!isTrackable(contentId)) {
            return null;
        }
        Map<String, ?> all = this.prefs.getAll();
        Iterator it = CollectionsKt.listOf(new String[]{contentId != null ? Md5.md5Hex(contentId) : null, hashUrl(Md5.md5Hex(videoUrl)), Md5.md5Hex(videoUrl)}).iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            Intrinsics.checkNotNull(all);
            if (belongsToAccount(key, all) && all.containsKey(prefix + key)) {
                return key;
            }
        }
        return null;
    }

    /**
     * True when an account key is set and either no content id is given or EntryDedup.isSourceKey
     * accepts it with that key.
     */
    public final boolean isTrackable(String contentId) {
        PlaybackSessionGuard.Session session = this.account;
        return !StringUtils.isBlank(session.accountKey) && (contentId == null || EntryDedup.isSourceKey(contentId, session.accountKey));
    }
}

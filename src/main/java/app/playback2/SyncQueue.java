package app.playback2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.elrenix.tvplayer.data.models.SyncChange;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Disk-persisted queue of pending sync changes with retry backoff.
 */
public final class SyncQueue implements SyncStore {

	private static final String PREFS_NAME = "sync_queue";
	private static final String KEY_PENDING_CHANGES = "pending_changes";
	private static final String KEY_RETRY_COUNT = "retry_count";
	private static final String KEY_LAST_SUCCESSFUL_SYNC = "last_successful_sync";
	private static final String KEY_LAST_SYNC_ATTEMPT = "last_sync_attempt";
	/**
	 * Matches the six entries in BACKOFF_MS, so the last-delay fallback in nextRetryDelay is never
	 * reached.
	 */
	private static final int MAX_RETRIES = 6;

	/** Guards queue mutations together with their persistence. */
	public final Object lock;
	public final Gson gson;
	public final SharedPreferences prefs;
	public final CopyOnWriteArrayList<SyncChange> pending;
	public final CopyOnWriteArrayList<SyncQueueListener> listeners;

	public SyncQueue(@NonNull Context context) {
		this.prefs = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		this.gson = new Gson();
		this.pending = new CopyOnWriteArrayList<>();
		this.lock = new Object();
		this.listeners = new CopyOnWriteArrayList<>();
		// If loading fails, the queue starts empty and the stored JSON is left as it was.
		try {
			String json = prefs.getString(KEY_PENDING_CHANGES, null);
			if (json == null) return;
			List<SyncChange> stored = gson.fromJson(json, new SyncChangeListTypeToken().getType());
			if (stored == null) return;
			SettingsSanitizer.SanitizeResult sanitized = SettingsSanitizer.sanitize(stored);
			pending.clear();
			pending.addAll(sanitized.changes);
			int modified = sanitized.modified;
			int dropped = sanitized.dropped;
			int errors = sanitized.errors;
			// Rewrite the stored queue when loading had to repair or drop entries.
			if (modified + dropped + errors > 0) {
				persistToDisk();
				if (pending.isEmpty()) {
					// Nothing is left to retry, so any stale backoff count is reset.
					prefs.edit().putInt(KEY_RETRY_COUNT, 0).apply();
				}
				Log.w("ShowBoxSync", "sync_queue_sanitized modified=" + modified
						+ " dropped=" + dropped + " errors=" + errors);
			}
			i5.a_2.a.a("SyncQueue: Loaded " + pending.size() + " pending changes from disk");
		} catch (Exception e) {
			i5.a_2.a.d(e, "SyncQueue: Failed to load from disk");
		}
	}

	/**
	 * Removes the given changes from the queue and persists the rest.
	 */
	@Override
	public void saveChanges(@NonNull List<SyncChange> changes) {
		int count;
		synchronized (lock) {
			// Only the acknowledged changes are removed. Changes enqueued while a send was in
			// flight stay queued.
			pending.removeAll(a4.s_2.f0(changes));
			persistToDisk();
			count = pending.size();
		}
		i5.a_2.a.a(
				"SyncQueue: Removed " + changes.size() + " changes, " +
				"remaining: " + count
		);
	}

	/**
	 * Returns a snapshot of the pending changes.
	 */
	@Override
	public @NonNull List<SyncChange> loadChanges() {
		synchronized (lock) {
			return a4.s_2.b0(pending);
		}
	}

	/**
	 * Adds a change, first dropping queued changes it supersedes; returns
	 * false when the change cancelled out a queued one instead of being added.
	 */
	public boolean enqueue(SyncChange change) {
		// enqueue does not persist. Its result reaches disk only on the next
		// persistToDisk call.
		synchronized (lock) {
		final ArrayList<SyncChange> list = a4.s_2.c0(pending);
		final SyncOptimizer.OptimizeResult result;
		switch (change.getType()) {
			case "playbackPosition": {
				// A position without a String hash drops nothing. Otherwise the newest position
				// for that hash replaces earlier ones.
				Object rawVal = change.getData().get("videoUrlHash");
				final String hash = rawVal instanceof String
						? (String) rawVal : null;
				if (hash != null) a4.o_2.D(
						list, new PlaybackPositionFilter(hash));
				result = new SyncOptimizer.OptimizeResult(list, change);
				break;
			}
			case "settings": {
				// Every queued settings change is dropped, so only the latest settings change is
				// sent.
				a4.o_2.D(list, SettingsChangePredicate
						.INSTANCE);
				result = new SyncOptimizer.OptimizeResult(list, change);
				break;
			}
			case "vodFavorite": {
				Object rawVal = change.getData().get("vodId");
				final String vodId = rawVal instanceof String
						? (String) rawVal : null;
				if (vodId != null) a4.o_2.D(
						list, new VodFavoriteFilter(vodId));
				result = new SyncOptimizer.OptimizeResult(list, change);
				break;
			}
			case "channelFavorite": {
				// When resolveChange returns true the change cancels a queued one. Nothing is
				// appended and enqueue returns false.
				final boolean direct =
						SyncOptimizer.resolveChange(
								change, list, b5.a_2.l("channelId")
						);
				result = direct ? new SyncOptimizer.OptimizeResult(list, null) :
						new SyncOptimizer.OptimizeResult(list, change);
				break;
			}
			case "watchedEpisode": {
				final boolean direct =
						SyncOptimizer.resolveChange(
								change, list, b5.a_2.m(new String[]{"seriesId", "episodeId"})
						);
				result = direct ? new SyncOptimizer.OptimizeResult(list, null) :
						new SyncOptimizer.OptimizeResult(list, change);
				break;
			}
			case "watchedSeason": {
				final boolean direct =
						SyncOptimizer.resolveChange(
								change, list, b5.a_2.m(new String[]{"seriesId", "seasonId"})
						);
				result = direct ? new SyncOptimizer.OptimizeResult(list, null) :
						new SyncOptimizer.OptimizeResult(list, change);
				break;
			}
			// Other types are appended with no deduplication.
			default: {
				result = new SyncOptimizer.OptimizeResult(list, change);
				break;
			}
		}
		pending.clear();
		pending.addAll(result.pending);
		final SyncChange queued = result.toAdd;
		if (queued != null) {
			pending.add(queued);
		}
		return queued != null;
		}
	}

	/**
	 * Clears all pending changes, resets the retry count and notifies listeners.
	 */
	public void clear() {
		synchronized (lock) {
			pending.clear();
			prefs.edit()
					.remove(KEY_PENDING_CHANGES)
					.putInt(KEY_RETRY_COUNT, 0)
					.putLong(KEY_LAST_SUCCESSFUL_SYNC, System.currentTimeMillis())
					.apply();
		}
		i5.a_2.a.a("SyncQueue: Cleared all pending changes");

		// Notify listeners
		for (SyncQueueListener listener : listeners) {
			listener.onCleared();
		}
	}

	/**
	 * Next delay in the backoff schedule; null once 6 retries have been recorded.
	 */
	public @Nullable Long nextRetryDelay() {
		int retryCount = prefs.getInt(KEY_RETRY_COUNT, 0);
		if (retryCount >= MAX_RETRIES) return null;
		final List<Long> delays = BACKOFF_MS;
		// For example, a count of 0 gives 1000, 3 gives 8000, 5 gives 30000, and 6 or more gives
		// null.
		return retryCount >= 0 && retryCount <= b5.a_2.j(delays)
				? delays.get(retryCount)
				: Long.valueOf(((Number) a4.s_2.R(delays)).longValue());
	}

	/**
	 * True while changes are waiting to be synced.
	 */
	public boolean hasPending() {
		return !pending.isEmpty();
	}

	/**
	 * True while a failed push waits for its retry (the retry count is above zero).
	 */
	public boolean isPending() {
		return prefs.getInt(KEY_RETRY_COUNT, 0) > 0;
	}

	/**
	 * Increments the retry count and records the attempt time.
	 */
	public void recordRetry() {
		// Within this class, only clear() and a load that leaves the queue empty reset the count.
		int count = prefs.getInt(KEY_RETRY_COUNT, 0);
		prefs.edit()
				.putInt(KEY_RETRY_COUNT, count + 1)
				.putLong(KEY_LAST_SYNC_ATTEMPT,
						System.currentTimeMillis())
				.apply();
		i5.a_2.a.a("SyncQueue: Retry count incremented to " +
				(count + 1));
	}

	/**
	 * Persist the in-memory queue as JSON.
	 */
	public void persistToDisk() {
		// A failure is logged and the in-memory queue is kept; disk then holds the previous state.
		try {
			String json = gson.toJson(a4.s_2.b0(pending));
			prefs.edit()
					.putString(KEY_PENDING_CHANGES, json)
					.apply();
		} catch (Exception e) {
			i5.a_2.a.d(e, "SyncQueue: Failed to persist to disk");
		}
	}

	/**
	 * Backoff delays by retry count; counts past the end use the last delay.
	 */
	public static final List<Long> BACKOFF_MS = b5.a_2
			.m(new Long[]{1000L, 2000L, 4000L, 8000L, 16000L, 30000L});

	public interface SyncQueueListener {
		void onCleared();

		void onSyncStarted();

		void onSyncFinished();
	}
}

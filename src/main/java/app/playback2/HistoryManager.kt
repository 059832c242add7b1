/*
 * Keeps a newest-first watch history, capped at 50 entries, as one Gson JSON list in private
 * SharedPreferences. addToHistory runs the load, dedupe, prepend and save cycle under a lock
 * shared by every instance. It then removes the item's vodId from the hidden recent and watching
 * lists. loadHistory and saveHistory are the plain read and write that this cycle uses.
 */
package app.playback2

import android.content.Context
import android.content.SharedPreferences
import app.log.AppLog
import app.vod.VodMetaRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elrenix.tvplayer.data.models.HistoryItem
import com.elrenix.tvplayer.data.models.VodItem
import java.util.concurrent.atomic.AtomicLong

class HistoryManager(context: Context) {
    private val appContext: Context = context.applicationContext
    @JvmField val prefs: SharedPreferences = context.getSharedPreferences("watch_history", Context.MODE_PRIVATE)
    private val gson = Gson()

    fun addToHistory(item: VodItem, categoryName: String) {
        // Metadata caching is best-effort: runCatching discards any failure, so the history entry
        // is still recorded.
        runCatching {
            VodMetaRepository.putFromVodItem(item)
        }

        val historyItem = HistoryItem.fromVodItem(vodItem = item, categoryName = categoryName)
        val newSize = synchronized(lock) {
            val current = loadHistory().toMutableList()
            // Matching entries are dropped first, so a replayed title appears once, at index 0
            // with a fresh timestamp; take(50) then discards the oldest tail entries.
            current.removeAll(HistoryItemMatcher(historyItem) as (HistoryItem) -> Boolean)
            current.add(0, historyItem.copy(lastPlayedTimestamp = System.currentTimeMillis()))

            // Keep last 50 items
            val limited = if (current.size > 50) current.take(50) else current
            saveHistory(limited)
            limited.size
        }
        AppLog.logInfo("HistoryManager: Added ${historyItem.name} to history (total: $newSize)")

        val hiddenStore = HiddenStore(appContext)
        val vodId = historyItem.vodId
        if (!vodId.isBlank()) {
            // The hidden lists have their own lock, and both are rewritten only when vodId was
            // present in either one, so the common case causes no prefs write.
            synchronized(HiddenStore.LOCK) {
                val currentHidden = hiddenStore.loadHidden()
                var nextHidden = currentHidden
                if (!vodId.isBlank()) {
                    val hasRecent = currentHidden.recent.contains(vodId)
                    val hasWatching = currentHidden.watching.contains(vodId)
                    if (hasRecent || hasWatching) {
                        nextHidden = HiddenIds.HiddenSnapshot(
                            currentHidden.recent - vodId,
                            currentHidden.watching - vodId
                        )
                    }
                }
                if (nextHidden != currentHidden) {
                    hiddenStore.prefs.edit()
                        .putString("recent_hidden", hiddenStore.gson.toJson(nextHidden.recent))
                        .putString("watching_hidden", hiddenStore.gson.toJson(nextHidden.watching))
                        .apply()
                }
            }
        }
    }

    fun loadHistory(): List<HistoryItem> {
        // A missing key, a JSON null or unparsable text all give an empty list; parse errors are
        // logged, never thrown.
        val json = prefs.getString("history_list", null) ?: return emptyList()
        return try {
            val type = object : TypeToken<List<HistoryItem>>() {}.type
            gson.fromJson<List<HistoryItem>?>(json, type) ?: emptyList()
        } catch (e: Exception) {
            AppLog.logError(throwable = e, message = "HistoryManager: Error parsing history")
            emptyList()
        }
    }

    fun saveHistory(list: List<HistoryItem>) {
        val json = gson.toJson(list)
        // apply() updates the in-memory prefs at once and writes to disk asynchronously, so the
        // next loadHistory already sees this list.
        prefs.edit().putString("history_list", json).apply()
        AppLog.logInfo("HistoryManager: Saved ${list.size} history items")
    }

    companion object {
        /**
         * Companion-level, so addToHistory's read-modify-write is serialized across every
         * HistoryManager instance in the process.
         */
        @JvmField val lock = Any()
        @JvmField val nextId = AtomicLong(0L)
    }
}

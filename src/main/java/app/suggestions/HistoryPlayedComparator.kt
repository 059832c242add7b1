package app.suggestions

import com.elrenix.tvplayer.data.models.HistoryItem

/** Most-recently-played history first. */
internal val historyPlayedComparator = compareByDescending<HistoryItem> { it.lastPlayedTimestamp }

/*
 * Pages through a season listing with the supplied fetch and reduces it to one SeasonSnapshot.
 * After page 1, each loop pass classifies the last page and either fetches the next page or
 * returns. Every return builds the snapshot from the collected ids, page 1's totals and page size,
 * and a reason naming why the walk stopped.
 */
package app.playback2

import com.elrenix.tvplayer.data.models.SeasonSnapshot
import com.elrenix.tvplayer.utils.SeasonPaging.PageState
import kotlinx.coroutines.delay

object SeasonSnapshotWalker {
    suspend fun walk(fetch: suspend (page: Int) -> SeasonPage?, hasOutbound: Boolean, maxPages: Int,
            remainingBudget: () -> Int): SeasonSnapshot {
        // First page gets two attempts, 500 ms apart, until it reports rows or a total
        var page1: SeasonPage? = null
        for (attempt in 1..2) {
            page1 = fetch(1)
            if (page1 != null && (page1.rawRows != 0 || page1.totalItems > 0)) break
            if (attempt < 2) delay(500)
        }
        // Only the second attempt's result is kept, so a null there fails the walk even if the
        // first attempt returned an empty page.
        if (page1 == null) return SeasonSnapshot(emptyList(), 0, 0, 0, false, false, "failed")
        if (page1.rawRows == 0 && page1.totalItems <= 0) return buildSnapshot(emptyList(), page1, 0, false, false, "empty")
        val ids = ArrayList(page1.episodeIds)
        val idSet = HashSet(page1.episodeIds)
        var rawTotal = page1.rawRows
        var totalItems = page1.totalItems
        var pageSize = page1.maxPageItems
        var p = 1; var lastPage: SeasonPage = page1
        while (true) {
            // A page with more than 2000 raw rows ends the walk as not faithful, with reason rows.
            if (lastPage.rawRows > 2000) return buildSnapshot(ids, page1, rawTotal, false, false, "rows")
            val budget = remainingBudget()
            // Page size defaults to 14 when page 1 reports none.
            val n = if (pageSize > 0) pageSize else 14
            val state = when {
                lastPage.rawRows == 0 && rawTotal == 0 -> PageState.INCOMPLETE
                // A short page ends the walk; e.g. page size 20, total 50, pages of 20 then 12
                // rows give rawTotal 32 and BELOW_TOTAL.
                lastPage.rawRows < n -> if (totalItems <= 0 || rawTotal >= totalItems) PageState.COMPLETE else PageState.BELOW_TOTAL
                totalItems > 0 && rawTotal >= totalItems -> PageState.COMPLETE
                p < maxPages && budget > 0 -> PageState.CONTINUE
                else -> PageState.INCOMPLETE
            }
            when (state) {
                PageState.CONTINUE -> {
                    // Without outbound the walk stops here even when more pages exist.
                    if (!hasOutbound) return buildSnapshot(ids, page1, rawTotal, false, false, "page1")
                    lastPage = fetch(p + 1) ?: return buildSnapshot(ids, page1, rawTotal, false, false, "failed")
                    val added = lastPage.episodeIds
                    // One repeated id aborts the walk, and that page's ids are not merged.
                    if (added.any { it in idSet }) return buildSnapshot(ids, page1, rawTotal, false, false, "duplicate")
                    ids.addAll(added)
                    idSet.addAll(added)
                    rawTotal += lastPage.rawRows
                    p++
                }
                PageState.COMPLETE -> {
                    // Faithful only when each raw row yielded one distinct id.
                    val faithful = ids.size == rawTotal
                    val reason = if (faithful) when { totalItems > 0 && rawTotal >= totalItems -> "total"; lastPage.rawRows == 0 -> "end"; else -> "short" } else "unfaithful"
                    return buildSnapshot(ids, page1, rawTotal, faithful, false, reason)
                }
                PageState.BELOW_TOTAL -> return buildSnapshot(ids, page1, rawTotal, false, true, "below_total")
                PageState.INCOMPLETE -> {
                    // The budget is read again here to tell an exhausted budget from the maxPages
                    // cap.
                    val reason = if (rawTotal == 0) "empty" else if (remainingBudget() <= 0) "budget" else "cap"
                    return buildSnapshot(ids, page1, rawTotal, false, false, reason)
                }
            }
        }
    }

    private fun buildSnapshot(ids: List<String>, page1: SeasonPage, rawTotal: Int, faithful: Boolean, exact: Boolean, reason: String) =
        SeasonSnapshot(ids.toList(), page1.totalItems, page1.maxPageItems, rawTotal, faithful, exact, reason)
}

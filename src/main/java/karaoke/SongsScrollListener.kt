/*
 * Watches the song list's scrolling and checks whether the last visible row is within five rows of
 * the end. When the list is also not loading and more songs remain, it only writes a log line.
 */
package karaoke

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog

internal class SongsScrollListener(private val fragment: KaraokeFragment) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager

        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        val totalItems = layoutManager.itemCount

        val loadThreshold = 5

        // For example, with 40 items and the last visible position at 35, the check 35 >= 35
        // passes.
        if (lastVisiblePosition >= totalItems - loadThreshold) {
            if (!fragment.viewModel.loading.value!!) {
                if (fragment.viewModel.hasMore) {
                    AppLog.d("KaraokeViewModel: loadMoreSongs called but all songs already loaded")
                }
            }
        }
    }
}

/*
 * Returns a copy of an episode option with its watched badge set from membership in watchedIds,
 * but only while directorFilter is on; otherwise it returns the option unchanged.
 */
package app.vod.ui

import com.elrenix.tvplayer.data.models.VodFileOption
import com.elrenix.tvplayer.data.models.WatchedBadge

private class WatchedBadgeMapper(
    private val uiState: VodUiState,
    private val watchedIds: Set<String>
) : (VodFileOption) -> VodFileOption {
    override fun invoke(ep: VodFileOption): VodFileOption = if (uiState.directorFilter) {
        ep.copy(watchedBadge = if (watchedIds.contains(ep.id)) WatchedBadge.WATCHED else WatchedBadge.UNWATCHED)
    } else {
        ep
    }
}

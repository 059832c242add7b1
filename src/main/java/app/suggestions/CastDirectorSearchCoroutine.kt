/*
 * Fetches titles by the director for this user; a null director gives an empty list.
 */
package app.suggestions

import com.elrenix.tvplayer.data.models.VodItem

internal suspend fun SuggestRepository.castDirectorSearch(director: String?, userId: String): List<VodItem> {
    return if (director != null) fetchCastByDirector(director, userId) else emptyList()
}

/*
 * Fetches titles featuring the actor for this user; a null actor gives an empty list.
 */
package app.suggestions

import com.elrenix.tvplayer.data.models.VodItem

internal suspend fun SuggestRepository.castActorSearch(actor: String?, userId: String): List<VodItem> {
    return if (actor != null) fetchCastByActor(actor, userId) else emptyList()
}

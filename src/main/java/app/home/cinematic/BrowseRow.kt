package app.home.cinematic

import com.elrenix.tvplayer.data.models.FavoriteItem

/**
 * One row of the cinematic home list (hero, a rail of cards, or the footer).
 * [style] picks the card track of a rail: plain posters or the spotlight track.
 * [heroIds] is the comma-joined id list of a hero row; [progressByVodId] the resume percent per card.
 */
data class BrowseRow(
    val id: String,
    val type: Type = Type.RAIL,
    val title: String = "",
    val items: List<FavoriteItem> = emptyList(),
    val style: Style = Style.POSTER,
    val loadState: LoadState = LoadState.LOADED,
    val categoryId: String? = null,
    val genreId: String? = null,
    val heroIds: String? = null,
    val progressByVodId: Map<String, Int>? = null,
) {
    enum class Type { HERO, RAIL, FOOTER }

    enum class Style { POSTER, SPOTLIGHT }

    enum class LoadState { UNLOADED, LOADED }
}

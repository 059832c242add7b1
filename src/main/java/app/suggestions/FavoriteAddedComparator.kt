package app.suggestions

import com.elrenix.tvplayer.data.models.FavoriteItem

/** Most-recently-added favourites first. */
internal val favoriteAddedComparator = compareByDescending<FavoriteItem> { it.addedTimestamp }

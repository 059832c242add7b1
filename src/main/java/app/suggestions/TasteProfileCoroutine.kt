/*
 * Builds a TasteProfile by loading details for recent history and favourite seeds in parallel. It
 * then counts how often each genre, actor, director, decade and country appears among the eligible
 * loaded items. Category weights come from the category names on history and favourite entries,
 * plus the categories of the loaded items. Regional categories also add weight to the country they
 * imply.
 */
package app.suggestions

import com.elrenix.tvplayer.data.models.FavoriteItem
import com.elrenix.tvplayer.data.models.HistoryItem
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import app.suggestions.SuggestRepository.Companion.decadeOf
import app.suggestions.SuggestRepository.Companion.parseCountries
import app.suggestions.SuggestRepository.Companion.splitCsv
import app.suggestions.SuggestRepository.GenreFilter

/**
 * Builds the taste profile from up to ten seeds: the six most recently played history items,
 * then the six most recently added favourites, without duplicates.
 */
internal suspend fun SuggestRepository.buildTasteProfile(
    favorites: List<FavoriteItem>,
    filteredHistory: List<HistoryItem>,
    categoryNames: Map<String, String>
): TasteProfile {
    val favoriteIds = favorites.sortedWith(favoriteAddedComparator).map { it.vodId }.take(6)
    val historyIds = filteredHistory.sortedWith(historyPlayedComparator).map { it.vodId }
    // History seeds come first. With six history ids and six distinct favourite ids, distinct
    // keeps twelve, and take(10) drops the last two favourites.
    val bucketSeeds = (historyIds.take(6) + favoriteIds).distinct().take(10)

    val enriched = coroutineScope {
        // Seeds whose details fail to load come back as null and are removed, so enriched can be
        // shorter than bucketSeeds.
        bucketSeeds.map { async { enrichTaste(it) } }.awaitAll().filterNotNull()
    }

    val genreScores = HashMap<String, Double>()
    val actorScores = HashMap<String, Double>()
    val directorScores = HashMap<String, Double>()
    val decadeScores = HashMap<String, Double>()
    val countryScores = HashMap<String, Double>()

    // Ineligible items add nothing to these five score maps, though their allowed categories still
    // count towards categoryWeights.
    enriched.forEach { item ->
        if (!GenreFilter.isEligible(item, categoryNames)) return@forEach
        item.genreNames.forEach { genreScores[it] = (genreScores[it] ?: 0.0) + 1.0 }
        splitCsv(item.actors).forEach { actorScores[it] = (actorScores[it] ?: 0.0) + 1.0 }
        splitCsv(item.director).forEach { directorScores[it] = (directorScores[it] ?: 0.0) + 1.0 }
        item.year.decadeOf()?.let { decadeScores[it] = (decadeScores[it] ?: 0.0) + 1.0 }
        parseCountries(item.country).forEach { countryScores[it] = (countryScores[it] ?: 0.0) + 1.0 }
    }

    // An item whose categoryId has no entry in categoryNames adds no category.
    val enrichedCategories = enriched.mapNotNull { categoryNames[it.categoryId] }.filter(GenreFilter::isAllowedCategory)
    val allowedSeedCategories: List<String> = (filteredHistory.map { it.categoryName } + favorites.map { it.categoryName })
        .filter { it.isNotBlank() && GenreFilter.isAllowedCategory(it) }
    // Number of times each category occurs among the seeds.
    val categoryWeights = (allowedSeedCategories + enrichedCategories).groupingBy { it }.eachCount()

    // Regional categories also count towards the country they imply.
    (allowedSeedCategories + enrichedCategories).forEach { raw ->
        val n = GenreFilter.normalizeGenre(raw)
        // Matching is by substring on the normalised name, and the first match in this order wins,
        // so a name containing both persian and turkish counts only for iran.
        val implied = when {
            "persian" in n -> "iran"
            "turkish" in n -> "turkey"
            "korean" in n -> "south korea"
            "bollywood" in n -> "india"
            else -> null
        }
        implied?.let { countryScores[it] = (countryScores[it] ?: 0.0) + 1.0 }
    }

    return TasteProfile(
        genreScores,
        actorScores,
        directorScores,
        categoryWeights,
        decadeScores,
        countryScores
    )
}

/*
 * Warms the image loader's caches for a list of favorites, so their pictures are fetched before
 * they are shown. Each favorite is looked up by name in the repository, and only the result whose
 * id matches the favorite's vodId is used. Its screenshot or poster address is resolved and
 * enqueued with the loader. A failure on one item is logged and the loop moves on, but
 * cancellation still stops the whole run.
 */
package home

import app.log.AppLog
import app.playback2.ImageUrls
import app.playback2.OperationResult
import app.vod.VodRepository
import coil.ImageLoader
import coil.request.ImageRequest as ImageLoaderRequest
import com.elrenix.tvplayer.data.models.FavoriteItem
import com.elrenix.tvplayer.ui.home.HomeActivity
import kotlin.coroutines.cancellation.CancellationException

class PreCacheFavoriteImages(
    private val favorites: List<FavoriteItem>,
    private val cacheRepository: VodRepository,
    private val hostActivity: HomeActivity,
    private val imageCache: ImageLoader
) {
    /**
     * Works through the favorites one at a time, suspending on each search; enqueue does not wait
     * for the download.
     */
    suspend operator fun invoke() {
        for (fav in favorites) {
            try {
                // Search for the VOD item to get its poster URL
                when (val result = cacheRepository.searchVodByName(fav.name)) {
                    is OperationResult.Success -> {
                        // A name search can return several items, so one with the same name but a
                        // different id is skipped without logging.
                        val matchingItem = result.data.items.find { it.id == fav.vodId }
                        if (matchingItem != null) {
                            // The screenshot is preferred over the poster, and a blank value
                            // counts as missing. For example, screenshotUri "" with a poster set
                            // uses the poster.
                            val posterUrl = if (!matchingItem.screenshotUri.isNullOrBlank()) {
                                ImageUrls.resolveImageUrl(matchingItem.screenshotUri)
                            } else if (!matchingItem.poster.isNullOrBlank()) {
                                ImageUrls.resolveImageUrl(matchingItem.poster)
                            } else {
                                null
                            }

                            if (posterUrl != null) {
                                val request = ImageLoaderRequest.Builder(hostActivity)
                                    .data(posterUrl)
                                    .build()
                                imageCache.enqueue(request)
                                AppLog.info("HomeActivity: Pre-caching image for ${fav.name}")
                            }
                        }
                    }
                    is OperationResult.Failure -> {
                        AppLog.warn("HomeActivity: Failed to fetch poster for ${fav.name}")
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                AppLog.error(e, "HomeActivity: Error pre-caching ${fav.name}")
            }
        }
        // Runs once every search is done, even while enqueued images may still be downloading.
        AppLog.info("HomeActivity: Finished pre-caching favorite images")
    }
}

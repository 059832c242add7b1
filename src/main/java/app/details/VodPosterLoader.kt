/*
 * Fetches a VOD poster with Coil and, when it decodes to a bitmap, hands it to a
 * VodDetailsFragment twice: as the details overview row image and, through
 * VodDetailsFragment.applyBlurredBackdrop, as the background. VodPosterLoader wraps the suspend
 * function as a coroutine block that holds the arguments, so the fragment can launch it on a
 * scope. Each failure path only logs and leaves the fragment's current images unchanged.
 */
package app.details

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import app.log.AppLog
import com.elrenix.tvplayer.ui.details.VodDetailsFragment

internal suspend fun loadPosterAndBackdrop(
    context: Context,
    imageUrl: String,
    imageLoader: ImageLoader,
    fragment: VodDetailsFragment
) {
    try {
        // Hardware bitmaps are turned off so the decoded result is an ordinary software bitmap
        // whose pixels other code can read.
        val request = ImageRequest.Builder(context)
            .data(imageUrl)
            .allowHardware(false)
            .build()

        val result = imageLoader.execute(request)

        if (result is SuccessResult) {
            val drawable = result.drawable
            // Only BitmapDrawable results are used; any other drawable kind ends in the warning
            // branch.
            val bitmap = when (drawable) {
                is BitmapDrawable -> drawable.bitmap
                else -> null
            }

            if (bitmap != null) {
                AppLog.info("VodDetailsFragment: Successfully loaded image (${bitmap.width}x${bitmap.height})")

                fragment.detailsOverviewRow.setImageBitmap(context, bitmap)
                VodDetailsFragment.applyBlurredBackdrop(
                    fragment,
                    bitmap
                )

                AppLog.info("VodDetailsFragment: Poster and backdrop updated successfully")
            } else {
                AppLog.warn("VodDetailsFragment: Could not extract bitmap from drawable")
            }
        } else {
            AppLog.warn("VodDetailsFragment: Failed to load image from $imageUrl")
        }
    } catch (e: Exception) {
        AppLog.error(e, "VodDetailsFragment: Error loading poster image")
    }
}

/** Launch block for [loadPosterAndBackdrop], started by VodDetailsFragment with (..., null). */
class VodPosterLoader(
    private val context: Context,
    private val imageUrl: String,
    private val imageLoader: ImageLoader,
    private val fragment: VodDetailsFragment,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        loadPosterAndBackdrop(context, imageUrl, imageLoader, fragment)
    }
}

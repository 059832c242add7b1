/*
 * Loads a small software bitmap of the cover through Coil and suspends until it is ready. It then
 * hands the bitmap to Palette's generate together with a d1_2 built from the fragment.
 * ExtractPaletteColorsCoroutine is the launch block that runs it for one cover URL.
 */
package beldatix

import android.graphics.drawable.BitmapDrawable
import android.os.AsyncTask
import i5.a_2

internal suspend fun BeldaTixFragment.extractPaletteColors(coverUrl: String) {
    try {
        val loader = coil.Coil.imageLoader(requireContext())
        val builder = coil.request.ImageRequest.Builder(requireContext())
        builder.data(coverUrl)
        builder.size(64, 96)
        // Palette reads pixels directly, which a hardware bitmap does not allow.
        builder.allowHardware(false)
        val request = builder.build()

        val drawable = loader.execute(request).drawable
        // A null drawable, or one that is not a BitmapDrawable, ends the call without any palette
        // work.
        val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: return
        // The fragment can be detached while execute is suspended, so the palette step is skipped
        // then.
        if (!isAdded || view == null) return
        val paletteBuilder = androidx.palette.graphics.Palette.Builder(bitmap)
        paletteBuilder.generate(androidx.fragment.app.d1_2(this))
    } catch (e: Exception) {
        a_2.a.d(e, "BeldaTixFragment: Palette extraction failed")
    }
}

/** Launch block for [extractPaletteColors], started by AlbumSelectHandler with (fragment, coverUrl, null). */
class ExtractPaletteColorsCoroutine(
    private val fragment: BeldaTixFragment,
    private val coverUrl: String,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        fragment.extractPaletteColors(coverUrl)
    }
}

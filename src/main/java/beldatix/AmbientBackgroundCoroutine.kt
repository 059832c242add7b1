/*
 * Waits 300 ms, loads the album's cover into whichever of two image views is hidden, blurs it,
 * then fades that view in while the other fades out. On API 31 and above the blur is a
 * RenderEffect built by h0_2.a. On older versions the view's drawing cache is blurred with
 * RenderScript. The boolean flip records which view is in front and is toggled only after a
 * successful load. AmbientBackgroundCoroutine is the launch block that runs this for one album and
 * fragment.
 */
package beldatix

import android.graphics.Bitmap
import android.graphics.Shader
import android.os.Build
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.View
import com.elrenix.tvplayer.data.models.AudioAlbum
import i5.a_2
import kotlinx.coroutines.delay

/** Ambient background: blurred album cover, crossfaded between two image views. */
internal suspend fun BeldaTixFragment.updateAmbientBackground(album: AudioAlbum) {
    // If the launching job is cancelled during this pause, delay throws, and no view is touched.
    delay(300)

    // An album without a full cover URL leaves the current background as it is.
    val coverUrl = album.fullCoverUrl ?: return

    // Show overlay container
    ambientContainer.visibility = View.VISIBLE
    ambientContainer.alpha = 1f

    // While flip is false the front view is loaded and the back view fades out; when flip is true
    // the roles swap.
    val targetView = if (flip) ambientBgBack else ambientBgFront
    val oldView = if (flip) ambientBgFront else ambientBgBack

    val loader = coil.Coil.imageLoader(targetView.context)
    val builder = coil.request.ImageRequest.Builder(targetView.context)
    builder.data(coverUrl)
    builder.target(targetView)
    // Decoding at 256 by 384 keeps the bitmap small, and with it the RenderScript input in the
    // fallback path.
    builder.size(256, 384)
    // Coil's own crossfade is off because the fade is done by hand in onSuccess.
    builder.crossfade(false)
    builder.listener(object : coil.request.ImageRequest.Listener {
        override fun onStart(request: coil.request.ImageRequest) {}

        override fun onCancel(request: coil.request.ImageRequest) {}

        override fun onError(request: coil.request.ImageRequest, result: coil.request.ErrorResult) {}

        override fun onSuccess(request: coil.request.ImageRequest, result: coil.request.SuccessResult) {
            // On API 31 and above, the RenderEffect is applied to the view itself, so the loaded
            // bitmap is left unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                targetView.setRenderEffect(
                    androidx.media3.exoplayer.h0_2.a(Shader.TileMode.CLAMP)
                )
            } else {
                // Fallback: RenderScript blur for API < 31
                try {
                    targetView.isDrawingCacheEnabled = true
                    targetView.buildDrawingCache()
                    // A null drawing cache skips the blur, but the crossfade still runs with the
                    // unblurred image.
                    val bitmap = targetView.drawingCache?.let {
                        Bitmap.createBitmap(it)
                    }
                    if (bitmap != null) {
                        val rs = RenderScript.create(requireContext())
                        var input: Allocation? = null
                        var output: Allocation? = null
                        var script: ScriptIntrinsicBlur? = null
                        try {
                            input = Allocation.createFromBitmap(rs, bitmap)
                            // The output allocation has the same type as the input, meaning the
                            // same size and pixel format.
                            output = Allocation.createTyped(rs, input.type)
                            script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
                            // 25 is the largest radius that ScriptIntrinsicBlur accepts.
                            script.setRadius(25f)
                            script.setInput(input)
                            script.forEach(output)
                            // The blurred pixels overwrite the bitmap copy, which then replaces
                            // the image Coil set on the view.
                            output.copyTo(bitmap)
                            targetView.setImageBitmap(bitmap)
                        } finally {
                            // Native RenderScript resources are released after the blur, whether
                            // or not it succeeded.
                            input?.destroy()
                            output?.destroy()
                            script?.destroy()
                            rs.destroy()
                        }
                        targetView.isDrawingCacheEnabled = false
                    }
                } catch (e: Exception) {
                    // Any exception in the fallback is passed to a_2.a.d, and the crossfade below
                    // still runs.
                    a_2.a.d(e, "BeldaTixFragment: RenderScript blur failed")
                }
            }

            // Crossfade
            targetView.alpha = 0f
            // Both animations run together for 400 ms, so the new view ends at 0.3 alpha and the
            // old one at 0.
            targetView.animate().alpha(0.3f).setDuration(400).start()
            oldView.animate().alpha(0f).setDuration(400).start()
            // After toggling, the view just shown counts as the old view on the next call.
            flip = !flip
        }
    })

    // enqueue returns at once, so this function finishes before the image arrives, and the
    // listener runs later.
    loader.enqueue(builder.build())
}

/** Launch block for [updateAmbientBackground], started by AlbumSelectHandler with (album, fragment, null). */
class AmbientBackgroundCoroutine(
    private val album: AudioAlbum,
    private val fragment: BeldaTixFragment,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * The scope argument is unused, so the work runs in whichever coroutine invokes this block.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        fragment.updateAmbientBackground(album)
    }
}

package beldatix

import android.graphics.drawable.BitmapDrawable
import android.os.AsyncTask
import i5.a_2

internal suspend fun BeldaTixFragment.extractPaletteColors(coverUrl: String) {
    try {
        val loader = o1.i_2.a(requireContext())
        val builder = y1.h_2.a_2(requireContext())
        builder.c = coverUrl
        builder.i(64, 96)
        builder.r = false
        val request = builder.a()

        val drawable = loader.a(request).a()
        // A drawable that is not a BitmapDrawable skips palette extraction.
        val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: return
        // The load suspends, so the fragment may have detached in the meantime. Stop before using
        // it.
        if (!isAdded || view == null) return
        val paletteBuilder = f1.b_2.b_3(bitmap)
        // Palette generation runs on the AsyncTask thread pool, not on the caller's thread.
        f1.c_2(paletteBuilder, androidx.fragment.app.d1_2(this))
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paletteBuilder.a)
    } catch (e: Exception) {
        a_2.a.d(e, "BeldaTixFragment: Palette extraction failed")
    }
}

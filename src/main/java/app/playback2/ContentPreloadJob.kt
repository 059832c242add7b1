/*
 * Preloads TV channel data through a ChannelRepository built on the given SessionStore, reporting
 * progress 0.1 before and 1.0 after, and returns the repository's result. A preload exception
 * becomes false in the inner catch; any other exception is logged and also yields false.
 */
package app.playback2

import app.channel.ChannelRepository
import app.log.AppLog

/**
 * Preloads TV channel content, reporting progress; returns the preload result, or false on failure.
 */
internal suspend fun runContentPreload(
    container: SessionStore,
    onProgress: ((Float, String) -> Unit)? = null,
    forceFresh: Boolean = false,
): Boolean {
    try {
        val repository = ChannelRepository(container)
        onProgress?.invoke(0.1f, "")

        AppLog.i("ContentPreloader: Starting TV channel preload (forceFresh=$forceFresh)")
        val captured = try {
            val result = repository.preloadChannelData(forceFresh)
            android.util.Log.w("ContentPreloader", "preload_result capture=$result forceFresh=$forceFresh")
            AppLog.i("ContentPreloader: TV channel preload complete")
            result
        } catch (error: Exception) {
            android.util.Log.w(
                "ContentPreloader",
                "preload_failed reason=${error.javaClass.simpleName} msg=${error.message}",
            )
            false
        }

        // Reached after a failed preload too, so progress still hits 1.0 when the repository
        // throws.
        onProgress?.invoke(1.0f, "")

        AppLog.i("ContentPreloader: Preloading complete")
        return captured
    } catch (e: Exception) {
        AppLog.e(e, "ContentPreloader: Preloading failed")
        return false
    }
}

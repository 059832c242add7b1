package app.handler

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

@Volatile
private var choreographer: Choreographer? = null

// Dispatcher on the main looper, or null when the async handler can't be created.
private val mainDispatcher: HandlerDispatcher? =
    runCatching { createMainHandler(Looper.getMainLooper()).asCoroutineDispatcher() }.getOrNull()

/**
 * Creates an asynchronous [Handler] for [looper] by calling
 * `Handler.createAsync` through reflection.
 */
fun createMainHandler(looper: Looper): Handler {
    // createAsync is static, so invoke gets a null receiver; any reflection failure propagates,
    // which the runCatching around mainDispatcher turns into null.
    val handler = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
        .invoke(null, looper)
    return handler as Handler
}

package a5;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * Obfuscated name of the kotlinx.coroutines main dispatcher (MainDispatcherLoader.dispatcher):
 * a = Dispatchers.Main. Its callers launch blocks that touch views and move their network work
 * to Dispatchers.IO themselves.
 */
public final class s_2 {
    public static final CoroutineDispatcher a = Dispatchers.getMain();
}

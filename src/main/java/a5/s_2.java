package a5;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/** Obfuscated name of the kotlinx.coroutines IO scheduler: a = Dispatchers.IO. */
public final class s_2 {
    public static final CoroutineDispatcher a = Dispatchers.getIO();
}

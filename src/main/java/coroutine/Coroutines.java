/*
 * Forwards to kotlinx launch and to a lifecycle owner's scope through static calls. launch$default
 * takes an explicit context and start plus a bit mask; each set bit replaces the passed argument
 * with the library default before launching in the given scope.
 */
package coroutine;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/** kotlinx launch and lifecycleScope under the names the callers use. */
public final class Coroutines {
    /** Mask bit 1 = default context, bit 2 = default start. */
    public static Job launch$default(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask) {
        // When bit 1 is set, the passed context is ignored, so a null placeholder is accepted. For
        // example, mask 3 replaces both the context and the start.
        if ((mask & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        if ((mask & 2) != 0) {
            start = CoroutineStart.DEFAULT;
        }
        // With both defaults, the block is scheduled at once on the scope's own dispatcher.
        return BuildersKt.launch(scope, context, start, block);
    }

    public static LifecycleCoroutineScope getLifecycleScope(LifecycleOwner owner) {
        // Coroutines in this scope are cancelled when the owner's lifecycle is destroyed.
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }
}

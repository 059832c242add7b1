package v4;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/** Obfuscated name of kotlinx.coroutines.CoroutineScopeKt: a = CoroutineScope(context), b = scope.cancel(). */
public final class b0_2 {
    public static CoroutineScope a(CoroutineContext context) {
        return CoroutineScopeKt.CoroutineScope(context);
    }

    public static void b(CoroutineScope scope) {
        CoroutineScopeKt.cancel(scope, null);
    }
}

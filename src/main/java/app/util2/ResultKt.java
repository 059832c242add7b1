package app.util2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Helpers for creating and unwrapping [Result.Failure] values.
 */
public final class ResultKt {
    public static Result.Failure createFailure(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "exception");
        return new Result.Failure(throwable);
    }

    public static void throwOnFailure(Object result) {
        // Non-Failure values, including null, pass through with no effect.
        if (result instanceof Result.Failure) throw rethrow(((Result.Failure)result).exception);
    }

    // Throws any Throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The unchecked cast to the erased T lets a checked exception be thrown undeclared. The
        // RuntimeException return type only lets callers write throw.
        throw (T) th;
    }
}

package z3;

import kotlin.Result;
import kotlin.ResultKt;

/**
 * kotlin.ResultKt under its short names: a makes the failure value of a kotlin.Result, b rethrows
 * the exception held by a failed result.
 */
public final class g_2 {
    private g_2() {}

    public static Result.Failure a(Throwable exception) {
        return (Result.Failure) ResultKt.createFailure(exception);
    }

    public static void b(Object result) {
        ResultKt.throwOnFailure(result);
    }
}

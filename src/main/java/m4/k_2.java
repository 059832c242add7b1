package m4;

import kotlin.jvm.internal.Intrinsics;

/**
 * kotlin.jvm.internal.Intrinsics under its R8 name, as the device id provider (an input of the
 * activation check, which keeps its given calls) calls it: f is checkNotNullParameter, name first.
 */
public final class k_2 {
    private k_2() {}

    public static void f(String paramName, Object value) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }
}

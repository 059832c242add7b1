package app.collections;

/** Null checks of the decompiled dispatch code, handing on to kotlin.jvm.internal.Intrinsics (name first, value second). */
public final class NullChecks {
    private NullChecks() {}

    public static void checkNotNull(String paramName, Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void throwUninitialized(String propertyName) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}

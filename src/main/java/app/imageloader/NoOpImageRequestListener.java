/*
 * Gives all four y1.h_2.b_2 callbacks empty default bodies, so implementers override only what
 * they need. NONE ignores every callback.
 */
package app.imageloader;

public interface NoOpImageRequestListener extends y1.h_2.b_2 {
    @Override
    default void a() {
    }

    @Override
    default void b() {
    }

    @Override
    default void c(y1.f_2 loadState) {
    }

    @Override
    default void d() {
    }

    interface Constants {
        androidx.media3.common.i_2 defaultValue = new androidx.media3.common.i_2(7);
    }

    NoOpImageRequestListener NONE = new NoOpImageRequestListener() {
    };
}

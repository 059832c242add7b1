package i5;

import timber.log.Timber;

/**
 * Obfuscated name of timber.log.Timber as the app calls it: a is the Forest, a_3 its Tree type
 * (a = d, c = e, d = e with throwable, e = i, g = w with throwable, h = w, i = tag).
 */
public final class a_2 {
    public static final a_3 a = new a_3();

    public static final class a_3 {
        public void a(String message, Object... args) {
            Timber.d(message, args);
        }

        public void c(String message, Object... args) {
            Timber.e(message, args);
        }

        public void d(Throwable t, String message, Object... args) {
            Timber.e(t, message, args);
        }

        public void e(String message, Object... args) {
            Timber.i(message, args);
        }

        public void g(Throwable t, String message, Object... args) {
            Timber.w(t, message, args);
        }

        public void h(String message, Object... args) {
            Timber.w(message, args);
        }

        public void i(String tag) {
            Timber.tag(tag);
        }
    }
}

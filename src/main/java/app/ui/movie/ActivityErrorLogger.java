/*
 * Kotlin one-argument lambda that logs a non-null error string through i5.a_2.a.c with a
 * "MovieBrowserActivity error: " prefix. A null argument is skipped, and Unit is returned either
 * way.
 */
package app.ui.movie;

/** Logs activity-level errors. */
public final class ActivityErrorLogger extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final ActivityErrorLogger INSTANCE = new ActivityErrorLogger(1);

    public ActivityErrorLogger(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        if (str != null) {
            i5.a_2.a.c("MovieBrowserActivity error: " + str);
        }
        return kotlin.Unit.INSTANCE;
    }
}

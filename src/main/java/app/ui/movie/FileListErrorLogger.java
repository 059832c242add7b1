/*
 * Kotlin one-argument lambda that logs a non-null error string through i5.a_2.a.c with a
 * "MovieFileListFragment error: " prefix. A null argument is skipped, and Unit is returned either
 * way.
 */
package app.ui.movie;

/** Error → log */
public final class FileListErrorLogger extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final FileListErrorLogger INSTANCE = new FileListErrorLogger(1);

    public FileListErrorLogger(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        if (str != null) {
            i5.a_2.a.c("MovieFileListFragment error: " + str);
        }
        return kotlin.Unit.INSTANCE;
    }
}

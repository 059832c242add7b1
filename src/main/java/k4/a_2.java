package k4;

import java.io.File;

import kotlin.io.FilesKt;

/**
 * kotlin.io.FilesKt: B is resolve(directory, "image_cache") with the constant folded in by R8.
 */
public final class a_2 {
    public static File B(File directory) {
        return FilesKt.resolve(directory, "image_cache");
    }
}

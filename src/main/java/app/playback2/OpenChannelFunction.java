/*
 * Function object that takes a File and returns a FileChannel for reading and writing; any
 * failure, checked or not, reaches the caller unwrapped.
 */
package app.playback2;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

/**
 * Opens a read-write FileChannel on the given file.
 */
public final class OpenChannelFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final OpenChannelFunction INSTANCE = new OpenChannelFunction(1);

    @Override
    public final Object invoke(Object o) {
        try {
            File it = (File) o;
            // Mode rw creates the file if it does not exist, and closing the returned channel also
            // closes the underlying RandomAccessFile.
            FileChannel channel = new RandomAccessFile(it, "rw").getChannel();
            return channel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public OpenChannelFunction(int arity) {
        super(arity);
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast erases to Throwable, so the original exception, such as an IOException, is
        // thrown unchanged.
        throw (T) thrown;
    }
}

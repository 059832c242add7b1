/*
 * Creates named daemon threads, so tasks they run never keep the JVM alive at exit.
 */
package app.playback2;

import java.util.concurrent.ThreadFactory;

public final class VlcThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "VlcVideoRetirement");
        thread.setDaemon(true);
        return thread;
    }
}

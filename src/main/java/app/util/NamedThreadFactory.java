package app.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factory naming its threads "name-1", "name-2", ... (TimeoutDns's lookup pool). The int
 * argument is the decompiled kind flag; its only caller passes 1, here daemon threads, so that
 * a hung lookup never keeps the process alive.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final String name;
    public final int kind;
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
        thread.setDaemon(kind == 1);
        return thread;
    }
}

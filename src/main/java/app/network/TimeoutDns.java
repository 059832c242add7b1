/*
 * Bounds each lookup by timeoutMillis and reports every kind of failure (pool full, timeout,
 * interrupt or resolver error) as an UnknownHostException whose message starts with a reason
 * prefix. The lookups run as DnsLookupTask on a pool that has no waiting queue.
 */
package app.network;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.Dns;

import app.util.NamedThreadFactory;

/**
 * Bounded-timeout DNS wrapper. Offloads the delegate's lookup() to a
 * dedicated thread pool; times out if DNS hangs.
 */
public final class TimeoutDns implements Dns {
    public final Dns delegate;
    public final long timeoutMillis;
    public final ThreadPoolExecutor executor;

    public TimeoutDns(String threadName, Dns dns, long timeout, int maxPoolSize) {
        this.delegate = dns;
        this.timeoutMillis = timeout;
        // With no core threads and a SynchronousQueue, each concurrent lookup gets its own thread,
        // up to maxPoolSize. Idle threads end after 60 seconds, and any lookup beyond the limit is
        // rejected.
        this.executor = new ThreadPoolExecutor(
                /*corePoolSize=*/ 0,
                /*maximumPoolSize=*/ maxPoolSize,
                /*keepAliveTime=*/ 60L,
                /*unit=*/ TimeUnit.SECONDS,
                /*workQueue=*/ new SynchronousQueue<>(),
                /*threadFactory=*/ new NamedThreadFactory(threadName, 1),
                /*handler=*/ new ThreadPoolExecutor.AbortPolicy());
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        Future future;
        Object result;
        try {
            future = this.executor.submit(new DnsLookupTask(this, hostname));
        } catch (RejectedExecutionException e) {
            // Rejection means maxPoolSize lookups are already running, so the caller gets dns_busy
            // instead of waiting.
            throw new UnknownHostException("dns_busy: " + hostname);
        }
        try {
            result = future.get(this.timeoutMillis, TimeUnit.MILLISECONDS);
            return (List) result;
        } catch (TimeoutException e) {
            // cancel(true) interrupts the worker thread, while the caller gets dns_timeout
            // straight away.
            future.cancel(true);
            throw new UnknownHostException("dns_timeout: " + hostname);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            // A not-found error from the wrapped resolver is rethrown with its own message. Other
            // failures are wrapped, with the original kept as the cause.
            if (cause instanceof UnknownHostException) {
                throw (UnknownHostException) cause;
            }
            UnknownHostException exc = new UnknownHostException("dns_error: " + hostname);
            exc.initCause(cause);
            throw exc;
        } catch (InterruptedException e) {
            future.cancel(true);
            // The interrupt flag is restored so that code higher up the caller's stack still sees
            // it.
            Thread.currentThread().interrupt();
            throw new UnknownHostException("dns_interrupted: " + hostname);
        }
    }
}

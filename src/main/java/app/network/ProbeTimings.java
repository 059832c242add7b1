package app.network;

// Timestamps and durations collected by TimingEventListener for one probe call.
public final class ProbeTimings {
    /**
     * volatile makes values written in OkHttp callbacks visible to readers on other threads.
     */
    public volatile long connectStartNanos;
    public volatile long dnsStartNanos;
    public volatile long secureStartNanos;
    public volatile Long responseEndNanos;
    public volatile Long requestStartNanos;
    public volatile Long dnsMs;
    public volatile Long connectMs;
    public volatile int connectCount;
    public volatile Long secureMs;
}

/*
 * OkHttp EventListener that fills one ProbeTimings. For DNS, connect and TLS, each start callback
 * stamps System.nanoTime() and the matching end callback turns the difference into whole
 * milliseconds. The request-header start and response-header end callbacks keep raw nanosecond
 * stamps for the caller to subtract. A null ProbeTimings makes every callback a no-op. Because
 * each phase has one start field, a call that connects more than once keeps only the last
 * attempt's connect duration.
 */
package app.network;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Response;

public final class TimingEventListener extends EventListener {
    public final ProbeTimings timings;

    public TimingEventListener(ProbeTimings timings) {
        this.timings = timings;
    }

    @Override
    public final void dnsStart(Call call, String domainName) {
        ProbeTimings probeTimings = this.timings;
        if (probeTimings != null) {
            probeTimings.dnsStartNanos = System.nanoTime();
        }
    }

    @Override
    public final void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        ProbeTimings probeTimings = this.timings;
        if (probeTimings != null) {
            // Integer division truncates, so 2,999,999 ns elapsed gives 2 ms. nanoTime is
            // monotonic, so wall-clock changes do not skew the result.
            probeTimings.dnsMs = Long.valueOf((System.nanoTime() - probeTimings.dnsStartNanos) / 1000000L);
        }
    }

    @Override
    public final void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        ProbeTimings probeTimings = this.timings;
        if (probeTimings != null) {
            // A count above 1 shows that more than one connection attempt began within this call.
            probeTimings.connectCount++;
            probeTimings.connectStartNanos = System.nanoTime();
        }
    }

    @Override
    public final void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        ProbeTimings probeTimings = this.timings;
        if (probeTimings != null) {
            probeTimings.connectMs = Long.valueOf((System.nanoTime() - probeTimings.connectStartNanos) / 1000000L);
        }
    }

    @Override
    public final void secureConnectStart(Call call) {
        ProbeTimings probeTimings = this.timings;
        if (probeTimings != null) {
            probeTimings.secureStartNanos = System.nanoTime();
        }
    }

    @Override
    public final void secureConnectEnd(Call call, Handshake handshake) {
        ProbeTimings probeTimings = this.timings;
        if (probeTimings != null) {
            // Set only when a TLS handshake completes. For plain HTTP, or a failed handshake,
            // secureMs stays null.
            probeTimings.secureMs = Long.valueOf((System.nanoTime() - probeTimings.secureStartNanos) / 1000000L);
        }
    }

    @Override
    public final void requestHeadersStart(Call call) {
        ProbeTimings probeTimings = this.timings;
        if (probeTimings != null) {
            // Kept as a nullable Long so that null shows the request headers were never sent, for
            // example when the call failed earlier.
            probeTimings.requestStartNanos = Long.valueOf(System.nanoTime());
        }
    }

    @Override
    public final void responseHeadersEnd(Call call, Response response) {
        ProbeTimings probeTimings = this.timings;
        if (probeTimings != null) {
            // Paired with requestStartNanos. The caller needs both to be non-null before
            // subtracting them to get the header round trip.
            probeTimings.responseEndNanos = Long.valueOf(System.nanoTime());
        }
    }
}

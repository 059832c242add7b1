/*
 * Checks whether a billing base URL responds, sharing one probe per normalized URL among
 * concurrent callers and caching the outcomes. All state lives in one engine whose
 * ConcurrentHashMap maps each normalized URL to a probe state holding the last cached result and
 * any in-flight probe. Invalidation remaps entries in that same map.
 */
package com.elrenix.tvplayer.api;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import app.network.ApiCallAdapter1;
import app.network.ApiCallAdapter2;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.Deferred;

public final class BillingPortalProbe {

    public static final BillingPortalProbe INSTANCE = new BillingPortalProbe();

    private static final PortalProbeEngine engine = new PortalProbeEngine(null);
    private BillingPortalProbe() {
    }

    /**
     * Serves a cached result while it is young enough, otherwise joins or starts a probe. Example:
     * a result checked at 10000 ms with the clock at 30000 ms is 20000 ms old, so a reachable
     * result is returned (under 30000) but an unreachable one is stale (over 5000) and the probe
     * path is taken.
     */
    public final Object probe(String billingBaseUrl, Continuation<? super ProbeResult> continuation) {
        PortalProbeEngine engine = BillingPortalProbe.engine;
        String key = PortalProbeEngine.UrlNormalizer.normalize(billingBaseUrl);
        ConcurrentHashMap cache = engine.cache;
        PortalProbeEngine.ProbeState entry = (PortalProbeEngine.ProbeState) cache.get(key);
        if (entry != null) {
            PortalProbeEngine.CachedResult cached = entry.cachedResult;
            if (cached != null) {
                ProbeResult result = cached.result;
                // reachable results stay fresh longer than failures
                long maxAgeMs = ProbeResultKt.isReachable(result) ? 30000L : 5000L;
                if (((Number) engine.clock.invoke()).longValue() - cached.checkedAtMs < maxAgeMs) {
                    return result;
                }
            }
        }
        Ref.ObjectRef startedProbe = new Ref.ObjectRef<>();
        LazyProbeStarter startProbe = new LazyProbeStarter(engine, startedProbe, key);
        // compute runs atomically per key. A Deferred stored in startedProbe is registered and
        // started by this caller only after compute returns, outside the map's lock. When it stays
        // null, the caller just awaits the existing in-flight probe.
        Object updated = cache.compute(key, new ApiCallAdapter1(startProbe));
        Objects.requireNonNull(updated);
        PortalProbeEngine.InFlightProbe inFlight = ((PortalProbeEngine.ProbeState) updated).inFlight;
        Objects.requireNonNull(inFlight);
        Deferred deferred = (Deferred) startedProbe.element;
        if (deferred != null) {
            deferred.invokeOnCompletion(new ProbeCompletionHandler(engine, key, deferred));
            deferred.start();
        }
        return inFlight.deferred.await(continuation);
    }

    public final Object sample(String billingBaseUrl, Continuation<? super ProbeResult> continuation) {
        return engine.sample(billingBaseUrl, continuation);
    }

    public final void invalidateCache() {
        PortalProbeEngine engine = BillingPortalProbe.engine;
        // Iterates a snapshot of the keys taken at call time, so keys added meanwhile are not
        // remapped.
        for (String key : new ArrayList<String>(engine.cache.keySet())) {
            Objects.requireNonNull(key);
            engine.cache.compute(key, new ApiCallAdapter2(IncrementCounter.INSTANCE));
        }
    }

    public final void invalidateCacheFor(String billingBaseUrl) {
        PortalProbeEngine engine = BillingPortalProbe.engine;
        String key = PortalProbeEngine.UrlNormalizer.normalize(billingBaseUrl);
        engine.cache.compute(key, new ApiCallAdapter2(IncrementCounter.INSTANCE));
    }

    public final String normalizeBillingUrl$app_release(String raw) {
        return PortalProbeEngine.UrlNormalizer.normalize(raw);
    }
}

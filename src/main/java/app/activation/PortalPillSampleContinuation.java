/*
 * Holds the suspended state of PortalProbePill.runProbe: when resumed, invokeSuspend stores the
 * result and calls runProbe again with this object so it can continue where it stopped.
 */
package app.activation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.elrenix.tvplayer.ui.activation.PortalPillController", f = "PortalPillController.kt", l = 179, m = "sampleOnce")
public final class PortalPillSampleContinuation extends ContinuationImpl {
    public final PortalProbePill outer;
    public int resumeState;
    public PortalProbePill sampler;
    public Object result;
    public String source;
    public PortalPillSampleContinuation(PortalProbePill portalProbePill, Continuation<? super PortalPillSampleContinuation> continuation) {
        super((Continuation) continuation);
        this.outer = portalProbePill;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Under Kotlin's suspend-function scheme, the set sign bit tells runProbe it is being
        // resumed with this continuation rather than called anew.
        this.resumeState |= Integer.MIN_VALUE;
        return PortalProbePill.runProbe(this.outer, this);
    }
}

/*
 * Lifecycle observer that keeps a dialog in step with its host. It dismisses the dialog on
 * ON_DESTROY. On ON_START and ON_STOP it first records whether the host is started, then passes
 * all shared state and the current time to PortalSelectionDialog.updateLiveState. The flows, Ref
 * boxes and maps are shared by reference with the code that created this observer, so changes on
 * either side are seen by both.
 */
package app.portal;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LiveStatusObserver implements LifecycleEventObserver {
    /**
     * Set to TRUE on ON_START and FALSE on ON_STOP by this observer.
     */
    public final kotlinx.coroutines.flow.MutableStateFlow hostStarted;
    public final Dialog dialog;
    /**
     * The Kotlin Ref boxes let this observer and its creator share mutable long and object
     * variables.
     */
    public final kotlin.jvm.internal.Ref.LongRef lastInputMs;
    public final kotlinx.coroutines.flow.MutableStateFlow gate;
    public final kotlin.jvm.internal.Ref.ObjectRef pausedReason;
    /**
     * The constructor takes the three maps as LinkedHashMap, so they iterate in insertion order.
     */
    public final Map statusLabelViews;
    public final Map statusDotViews;
    public final View liveDot;
    public final Context context;
    public final TextView liveText;
    public final ObjectAnimator pulseAnimator;
    public final Map rowLive;

    public LiveStatusObserver(kotlinx.coroutines.flow.MutableStateFlow hostStarted, Dialog dialog, kotlin.jvm.internal.Ref.LongRef lastInputMs, kotlinx.coroutines.flow.MutableStateFlow gate, kotlin.jvm.internal.Ref.ObjectRef pausedReason, LinkedHashMap statusLabelViews, LinkedHashMap statusDotViews, View liveDot, Context context, TextView liveText, ObjectAnimator pulseAnimator, LinkedHashMap rowLive) {
        this.hostStarted = hostStarted;
        this.dialog = dialog;
        this.lastInputMs = lastInputMs;
        this.gate = gate;
        this.pausedReason = pausedReason;
        this.statusLabelViews = statusLabelViews;
        this.statusDotViews = statusDotViews;
        this.liveDot = liveDot;
        this.context = context;
        this.liveText = liveText;
        this.pulseAnimator = pulseAnimator;
        this.rowLive = rowLive;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        kotlinx.coroutines.flow.MutableStateFlow hostStarted = this.hostStarted;
        Dialog dialog = this.dialog;
        kotlin.jvm.internal.Ref.LongRef lastInputMs = this.lastInputMs;
        kotlinx.coroutines.flow.MutableStateFlow gate = this.gate;
        kotlin.jvm.internal.Ref.ObjectRef pausedReason = this.pausedReason;
        Map statusLabelViews = this.statusLabelViews;
        Map statusDotViews = this.statusDotViews;
        View liveDot = this.liveDot;
        Context context = this.context;
        TextView liveText = this.liveText;
        ObjectAnimator pulseAnimator = this.pulseAnimator;
        Map rowLive = this.rowLive;
        switch (event) {
            case ON_DESTROY: {
                dialog.dismiss();
                break;
            }
            case ON_STOP: {
                // The flag is written before updateLiveState, so that call receives the flow
                // already holding FALSE; ON_START below follows the same order with TRUE.
                hostStarted.setValue(Boolean.FALSE);
                PortalSelectionDialog.updateLiveState(lastInputMs, hostStarted, gate, pausedReason, statusLabelViews, statusDotViews, liveDot, context, liveText, pulseAnimator, rowLive, System.currentTimeMillis());
                break;
            }
            case ON_START: {
                hostStarted.setValue(Boolean.TRUE);
                PortalSelectionDialog.updateLiveState(lastInputMs, hostStarted, gate, pausedReason, statusLabelViews, statusDotViews, liveDot, context, liveText, pulseAnimator, rowLive, System.currentTimeMillis());
                break;
            }
            // Resume, pause, create and the catch-all event return without change; only start,
            // stop and destroy act.
            case ON_RESUME: 
            case ON_PAUSE: 
            case ON_CREATE: 
            case ON_ANY: {
                return;
            }
        }
    }
}

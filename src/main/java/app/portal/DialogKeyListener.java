/*
 * Key listener for the portal selection dialog that treats every key-down as user activity. It
 * stamps the shared last-input time and, when the gate flow holds false, asks
 * PortalSelectionDialog.updateLiveState to refresh the live status views with that same timestamp.
 * The refs, flows, maps and views are shared with the dialog that built this listener, so writes
 * made here are seen there. It always returns false, so the key still reaches its normal handling.
 */
package app.portal;

import kotlin.jvm.internal.Intrinsics;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {

    /**
     * Boolean state flow; while it holds true, key presses still record the input time but skip
     * the live-state refresh.
     */
    public final kotlinx.coroutines.flow.MutableStateFlow $gate;
    /**
     * Shared holder for the wall-clock time in milliseconds of the latest key-down, passed on to
     * updateLiveState.
     */
    public final kotlin.jvm.internal.Ref.LongRef $lastInputMs;
    public final kotlinx.coroutines.flow.MutableStateFlow $hostStarted;
    public final kotlin.jvm.internal.Ref.ObjectRef $pausedReason;
    public final Map $statusLabelViews;
    public final Map $statusDotViews;
    public final View $liveDot;
    public final Context $context;
    public final TextView $liveText;
    public final ObjectAnimator $animator;
    public final Map $rowLive;

    /**
     * Takes the dialog's state in a different order from the field list; each argument is stored
     * unchanged.
     */
    public DialogKeyListener(kotlin.jvm.internal.Ref.LongRef lastInputMs, kotlinx.coroutines.flow.MutableStateFlow gate, kotlinx.coroutines.flow.MutableStateFlow hostStarted, kotlin.jvm.internal.Ref.ObjectRef pausedReason, LinkedHashMap statusLabelViews, LinkedHashMap statusDotViews, View view, Context context, TextView textView, ObjectAnimator objectAnimator, LinkedHashMap rowLive) {
        this.$lastInputMs = lastInputMs;
        this.$gate = gate;
        this.$hostStarted = hostStarted;
        this.$pausedReason = pausedReason;
        this.$statusLabelViews = statusLabelViews;
        this.$statusDotViews = statusDotViews;
        this.$liveDot = view;
        this.$context = context;
        this.$liveText = textView;
        this.$animator = objectAnimator;
        this.$rowLive = rowLive;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        ObjectAnimator objectAnimator = this.$animator;
        kotlin.jvm.internal.Ref.LongRef lastInputMs = this.$lastInputMs;
        Intrinsics.checkNotNullParameter(lastInputMs, "$lastInputMs");
        kotlinx.coroutines.flow.MutableStateFlow gate = this.$gate;
        Intrinsics.checkNotNullParameter(gate, "$gate");
        kotlinx.coroutines.flow.MutableStateFlow hostStarted = this.$hostStarted;
        Intrinsics.checkNotNullParameter(hostStarted, "$hostStarted");
        kotlin.jvm.internal.Ref.ObjectRef pausedReason = this.$pausedReason;
        Intrinsics.checkNotNullParameter(pausedReason, "$pausedReason");
        Map map = this.$statusLabelViews;
        Intrinsics.checkNotNullParameter(map, "$statusLabelViews");
        Map map2 = this.$statusDotViews;
        Intrinsics.checkNotNullParameter(map2, "$statusDotViews");
        View view = this.$liveDot;
        Intrinsics.checkNotNullParameter(view, "$liveDot");
        Context context = this.$context;
        Intrinsics.checkNotNullParameter(context, "$context");
        TextView textView = this.$liveText;
        Intrinsics.checkNotNullParameter(textView, "$liveText");
        Map map3 = this.$rowLive;
        Intrinsics.checkNotNullParameter(map3, "$rowLive");
        // Key down: record the input time and refresh the live state unless gated.
        if (keyEvent.getAction() == 0) {
            // One timestamp is both stored and passed on, so the refresh works against exactly the
            // value just recorded.
            long now = System.currentTimeMillis();
            lastInputMs.element = now;
            if (!((Boolean) gate.getValue()).booleanValue()) {
                PortalSelectionDialog.updateLiveState(lastInputMs, hostStarted, gate, pausedReason, map, map2, view, context, textView, objectAnimator, map3, now);
            }
        }
        // Returning false leaves the event unconsumed, so focus navigation and other key handling
        // still happen.
        return false;
    }
}

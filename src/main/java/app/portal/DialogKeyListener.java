package app.portal;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Treats every key press in the dialog as user input, recording the time and refreshing the live
 * indicator. It never consumes the key.
 */
public final class DialogKeyListener implements DialogInterface.OnKeyListener {

    public final kotlinx.coroutines.flow.MutableStateFlow $gate;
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
        m4.k_2.f("$lastInputMs", lastInputMs);
        kotlinx.coroutines.flow.MutableStateFlow gate = this.$gate;
        m4.k_2.f("$gate", gate);
        kotlinx.coroutines.flow.MutableStateFlow hostStarted = this.$hostStarted;
        m4.k_2.f("$hostStarted", hostStarted);
        kotlin.jvm.internal.Ref.ObjectRef pausedReason = this.$pausedReason;
        m4.k_2.f("$pausedReason", pausedReason);
        Map map = this.$statusLabelViews;
        m4.k_2.f("$statusLabelViews", map);
        Map map2 = this.$statusDotViews;
        m4.k_2.f("$statusDotViews", map2);
        View view = this.$liveDot;
        m4.k_2.f("$liveDot", view);
        Context context = this.$context;
        m4.k_2.f("$context", context);
        TextView textView = this.$liveText;
        m4.k_2.f("$liveText", textView);
        Map map3 = this.$rowLive;
        m4.k_2.f("$rowLive", map3);
        // Key down: record the input time and refresh the live state unless gated.
        if (keyEvent.getAction() == 0) {
            // One timestamp is both stored and passed on, so the record and the refresh agree on
            // the same instant.
            long now = System.currentTimeMillis();
            // Action 0 is a key-down. Key-up and repeat-free other actions are skipped, so one
            // press records one input.
            lastInputMs.element = now;
            // While the gate is true, only the timestamp changes and the live views keep their
            // current state.
            if (!((Boolean) gate.getValue()).booleanValue()) {
                PortalSelectionDialog.updateLiveState(lastInputMs, hostStarted, gate, pausedReason, map, map2, view, context, textView, objectAnimator, map3, now);
            }
        }
        // Returning false lets back and navigation keys keep their normal effect on the dialog.
        return false;
    }
}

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

    public final y4.g_2 $gate;
    public final m4.r_2 $lastInputMs;
    public final y4.g_2 $hostStarted;
    public final m4.s_2 $pausedReason;
    public final Map $statusLabelViews;
    public final Map $statusDotViews;
    public final View $liveDot;
    public final Context $context;
    public final TextView $liveText;
    public final ObjectAnimator $animator;
    public final Map $rowLive;

    public DialogKeyListener(m4.r_2 lastInputMs, y4.j_2 gate, y4.j_2 hostStarted, m4.s_2 pausedReason, LinkedHashMap statusLabelViews, LinkedHashMap statusDotViews, View view, Context context, TextView textView, ObjectAnimator objectAnimator, LinkedHashMap rowLive) {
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
        m4.r_2 lastInputMs = this.$lastInputMs;
        m4.k_2.f("$lastInputMs", lastInputMs);
        y4.g_2 gate = this.$gate;
        m4.k_2.f("$gate", gate);
        y4.g_2 hostStarted = this.$hostStarted;
        m4.k_2.f("$hostStarted", hostStarted);
        m4.s_2 pausedReason = this.$pausedReason;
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
            lastInputMs.d = now;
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

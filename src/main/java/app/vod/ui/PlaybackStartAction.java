/*
 * No-argument action run from a dialog. It dismisses the dialog and then re-delivers the dialog's
 * SeriesDelivery request through VodRowViewFragment.deliver.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;

import app.playback2.SeriesDelivery;

/* compiled from: VodRowViewFragment.kt */
public final class PlaybackStartAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final SeriesDelivery.Request delivery;

    public final Dialog dialog;

    public final VodRowViewFragment fragment;

    public PlaybackStartAction(Dialog dialog, VodRowViewFragment vodRowViewFragment, SeriesDelivery.Request request) {
        super(0);
        this.dialog = dialog;
        this.fragment = vodRowViewFragment;
        this.delivery = request;
    }

    @Override
    public final Object invoke() {
        this.dialog.dismiss();
        VodRowViewFragment vodRowViewFragment = this.fragment;
        // The request is acted on only while the fragment is resumed, is awaiting a result or
        // holds a pending request, and its currentDelivery still equals this one. Otherwise the
        // dialog just closes.
        if (vodRowViewFragment.resumed && (vodRowViewFragment.awaitingResult || vodRowViewFragment.pendingRequest != null) && Intrinsics.areEqual(vodRowViewFragment.currentDelivery, this.delivery)) {
            SeriesDelivery.Operation kind = this.delivery.kind;
            SeriesDelivery.Operation playbackKind = SeriesDelivery.Operation.PREPARE_PLAYBACK;
            // Playback preparation needs a position. When positionSource returns null nothing is
            // delivered; otherwise the position becomes resumePosition and playbackState is set to
            // 2 before delivery.
            if (kind == playbackKind) {
                Long position = vodRowViewFragment.positionSource.get();
                if (position != null) {
                    vodRowViewFragment.resumePosition = position;
                    vodRowViewFragment.playbackState = 2;
                    SeriesDelivery.Request request = this.delivery;
                    vodRowViewFragment.deliver(request.vodId, request.season, request.episode, playbackKind, request.source);
                }
            } else {
                // Any other operation is delivered with the request's own kind and values.
                SeriesDelivery.Request request2 = this.delivery;
                vodRowViewFragment.deliver(request2.vodId, request2.season, request2.episode, kind, request2.source);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}

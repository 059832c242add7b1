/*
 * Observer callback that decides what to do with each non-null playback position delivered to
 * VodRowViewFragment; null values are ignored.
 */
package app.vod.ui;

import app.playback2.UpdateDecision;

public final class PlaybackPositionHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final VodRowViewFragment fragment;

    public PlaybackPositionHandler(VodRowViewFragment vodRowViewFragment) {
        super(1);
        this.fragment = vodRowViewFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Long position = (Long) obj;
        if (position != null) {
            VodRowViewFragment vodRowViewFragment = this.fragment;
            long longValue = position.longValue();
            // The fragment counts as busy while a load is in flight, its resumed flag is set,
            // playback is active, a dialog is showing or a selection is pending.
            boolean busy = vodRowViewFragment.loadInFlight || vodRowViewFragment.resumed || vodRowViewFragment.isPlaybackActive() || vodRowViewFragment.dialogShowing || vodRowViewFragment.pendingSelection != null;
            // Positions not newer than the last one are ignored; newer ones are deferred while busy
            int ordinal = (longValue <= vodRowViewFragment.lastPosition ? UpdateDecision.IGNORE
                    : busy ? UpdateDecision.DEFER : UpdateDecision.CONSUME_AND_REFRESH).ordinal();
            // Ordinal 1 keeps the position in deferredPosition for later. Ordinal 2 records it as
            // lastPosition and flushes at once. Any other ordinal does nothing.
            if (ordinal != 1) {
                if (ordinal == 2) {
                    vodRowViewFragment.lastPosition = Long.valueOf(longValue);
                    vodRowViewFragment.flushPosition();
                }
            } else {
                vodRowViewFragment.deferredPosition = Long.valueOf(longValue);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}

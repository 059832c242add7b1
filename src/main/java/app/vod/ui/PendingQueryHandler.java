/*
 * Observer callback that applies a non-null query string to VodRowViewFragment. It does so only
 * while no dialog is showing, the fragment's resumed flag is false and playback is not active.
 */
package app.vod.ui;

public final class PendingQueryHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final VodRowViewFragment fragment;

    public PendingQueryHandler(VodRowViewFragment vodRowViewFragment) {
        super(1);
        this.fragment = vodRowViewFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        VodRowViewFragment vodRowViewFragment = this.fragment;
        if (!vodRowViewFragment.dialogShowing && !vodRowViewFragment.resumed && !vodRowViewFragment.isPlaybackActive() && str != null) {
            // When a search or genre change is pending, all five pending flags are cleared. The
            // queued debounce runnable is also removed from mainHandler so it cannot fire after
            // this query is applied.
            if (vodRowViewFragment.searchPending || vodRowViewFragment.genrePending) {
                vodRowViewFragment.searchPending = false;
                vodRowViewFragment.genrePending = false;
                vodRowViewFragment.retryPending = false;
                vodRowViewFragment.loadPending = false;
                vodRowViewFragment.refreshPending = false;
                vodRowViewFragment.mainHandler.removeCallbacks(vodRowViewFragment.debounceRunnable);
            }
            vodRowViewFragment.applyQuery(str);
        }
        return kotlin.Unit.INSTANCE;
    }
}

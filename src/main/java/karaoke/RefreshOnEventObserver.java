/*
 * One-argument callback that calls the owning fragment's updateHeaders whatever value it receives,
 * and returns Unit as the Kotlin function type needs.
 */
package karaoke;

public final class RefreshOnEventObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final KaraokeFragment owner;

    public RefreshOnEventObserver(KaraokeFragment karaokeFragment) {
        super(1);
        this.owner = karaokeFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        int flags = KaraokeFragment.DEFAULT_FLAGS;
        this.owner.updateHeaders();
        return kotlin.Unit.INSTANCE;
    }
}

package app.home.cinematic;

/** Hero slide index observer: rebinds the hero with the new value. */
public final class ReloadOnIntegerTrigger extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final CinematicHomeFragment fragment;

    public ReloadOnIntegerTrigger(CinematicHomeFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        this.fragment.updateRows();
        return kotlin.Unit.INSTANCE;
    }
}

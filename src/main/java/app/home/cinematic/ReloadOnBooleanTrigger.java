package app.home.cinematic;

/** Hero pause observer: rebinds the hero with the new value. */
public final class ReloadOnBooleanTrigger extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final CinematicHomeFragment fragment;

    public ReloadOnBooleanTrigger(CinematicHomeFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        this.fragment.updateRows();
        return kotlin.Unit.INSTANCE;
    }
}

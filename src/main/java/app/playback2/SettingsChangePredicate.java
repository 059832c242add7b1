/*
 * A stateless predicate, shared through the INSTANCE singleton, that accepts a SyncChange exactly
 * when its type is "settings". It takes one argument, which is why the instance is created with
 * arity 1.
 */
package app.playback2;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.SyncChange;

public final class SettingsChangePredicate extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final SettingsChangePredicate INSTANCE;

    static {
        SettingsChangePredicate instance = new SettingsChangePredicate(1);
        INSTANCE = instance;
    }

    public SettingsChangePredicate(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object item) {
        SyncChange it = (SyncChange) item;
        Intrinsics.checkNotNullParameter(it, "it");
        return Intrinsics.areEqual(it.getType(), "settings");
    }
}

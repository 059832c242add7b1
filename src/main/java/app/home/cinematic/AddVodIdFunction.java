package app.home.cinematic;

import kotlin.jvm.internal.Intrinsics;
import app.function.UnaryFunction;

public final class AddVodIdFunction extends kotlin.jvm.internal.Lambda implements UnaryFunction {
    public final HomeCinematicViewModel owner;

    public AddVodIdFunction(HomeCinematicViewModel homeCinematicViewModel) {
        super(1);
        this.owner = homeCinematicViewModel;
    }

    @Override // app.function.UnaryFunction
    public final Object invoke(Object obj) {
        ContinueWatchingBuilder.ContinueEntry continueEntry = (ContinueWatchingBuilder.ContinueEntry) obj;
        Intrinsics.checkNotNullParameter(continueEntry, "it");
        // Yields the result of adding the card's vod id to the owner's _detailRequested set. The check
        // records the id as a side effect.
        return Boolean.valueOf(this.owner._detailRequested.add(continueEntry.getCard().getVodId()));
    }
}

/*
 * One-argument predicate that checks whether an ItemSnapshot belongs to the card holder given at
 * construction, and boxes the answer as a Boolean.
 */
package app.home.cinematic;

import kotlin.jvm.internal.Intrinsics;
import app.function.UnaryFunction;

public final class HolderMatchPredicate extends kotlin.jvm.internal.Lambda implements UnaryFunction {
    public final SpotlightAdapter.CardViewHolder holder;

    public HolderMatchPredicate(SpotlightAdapter.CardViewHolder cardViewHolder) {
        super(1);
        this.holder = cardViewHolder;
    }

    @Override // app.function.UnaryFunction
    public final Object invoke(Object obj) {
        SpotlightAdapter.ItemSnapshot itemSnapshot = (SpotlightAdapter.ItemSnapshot) obj;
        Intrinsics.checkNotNullParameter(itemSnapshot, "it");
        // The test is ==, not equals, so only that exact holder object matches.
        return Boolean.valueOf(itemSnapshot.holder == this.holder);
    }
}

/*
 * Forwards an item action to CinematicHomeFragment.openItem with the VodItem and the unboxed
 * boolean flag it was invoked with. A null item fails the not-null check before the fragment is
 * reached.
 */
package app.home.cinematic;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.VodItem;

public final class ItemActionLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public final CinematicHomeFragment fragment;

    public ItemActionLambda(CinematicHomeFragment cinematicHomeFragment) {
        super(2);
        this.fragment = cinematicHomeFragment;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        VodItem vodItem = (VodItem) obj;
        boolean booleanValue = ((Boolean) obj2).booleanValue();
        Intrinsics.checkNotNullParameter(vodItem, "item");
        int zeroIndex = CinematicHomeFragment.ZERO_INDEX;
        this.fragment.openItem(vodItem, booleanValue);
        return kotlin.Unit.INSTANCE;
    }
}

/*
 * A one-argument Kotlin function that accepts a VodItem and returns Unit without acting on it; the
 * shared INSTANCE fills VodItem callbacks that need no action. A null argument throws.
 */
package app.vod.ui;

import com.elrenix.tvplayer.data.models.VodItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IgnoreVodItemAction2 extends Lambda implements Function1 {

    public static final IgnoreVodItemAction2 INSTANCE = new IgnoreVodItemAction2(1);

    public IgnoreVodItemAction2(int arity) {
        super(arity);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((VodItem) obj, "<anonymous parameter 0>");
        return Unit.INSTANCE;
    }
}

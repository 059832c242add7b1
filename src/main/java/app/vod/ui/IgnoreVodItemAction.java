/*
 * A function of one VodItem argument that returns Unit; the shared INSTANCE is one such function.
 * Arguments that are not VodItem fail the cast, and null fails the non-null check.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.VodItem;

/**
 * Item action that ignores the VOD item it receives.
 */
public final class IgnoreVodItemAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public static final IgnoreVodItemAction INSTANCE = new IgnoreVodItemAction(1);

    public IgnoreVodItemAction(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((VodItem) obj, "<anonymous parameter 0>");
        return kotlin.Unit.INSTANCE;
    }
}

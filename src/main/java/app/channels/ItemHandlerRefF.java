/*
 * Function reference that passes a clicked ContentItem on to onItemClicked of its receiver, which
 * must be a MainBrowseFragment.
 */
package app.channels;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.ContentItem;

import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ItemHandlerRefF extends FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
    public ItemHandlerRefF(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object p0) {
        ContentItem contentItem = (ContentItem) p0;
        // A null item throws here before the receiver is used; a receiver of any other type would
        // fail at the cast.
        Intrinsics.checkNotNullParameter(contentItem, "p0");
        ((MainBrowseFragment) this.receiver).onItemClicked(contentItem);
        return kotlin.Unit.INSTANCE;
    }
}

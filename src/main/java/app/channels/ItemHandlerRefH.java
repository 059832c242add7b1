package app.channels;

import com.elrenix.tvplayer.data.models.ContentItem;

import m4.j_2;
import m4.k_2;

public final class ItemHandlerRefH extends j_2 implements kotlin.jvm.functions.Function1 {
    public ItemHandlerRefH(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object p0) {
        ContentItem contentItem = (ContentItem) p0;
        k_2.f("p0", contentItem);
        ((MainBrowseFragment) this.receiver).onItemClicked(contentItem);
        return kotlin.Unit.INSTANCE;
    }
}

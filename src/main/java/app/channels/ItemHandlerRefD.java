package app.channels;

import com.elrenix.tvplayer.data.models.ContentItem;

import app.collections.j_2;
import app.collections.k_2;

public final class ItemHandlerRefD extends j_2 implements l4.l_2 {
    public ItemHandlerRefD(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object p0) {
        ContentItem contentItem = (ContentItem) p0;
        k_2.f("p0", contentItem);
        ((PopupSyncJob) this.e).onItemClicked(contentItem);
        return z3.l_2.a;
    }
}

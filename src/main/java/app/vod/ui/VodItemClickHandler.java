/*
 * Item click callback for VodGridFragment that passes the clicked VodItem, together with the
 * owning fragment, to the static VodGridFragment.onVodItemClicked.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.VodItem;

public final class VodItemClickHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final VodGridFragment owner;

    public VodItemClickHandler(VodGridFragment owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object object) {
        VodItem vodItem = (VodItem) object;
        // A null item throws here instead of reaching the fragment.
        Intrinsics.checkNotNullParameter(vodItem, "vodItem");
        VodGridFragment.onVodItemClicked(owner, vodItem);
        return kotlin.Unit.INSTANCE;
    }
}

/*
 * Hands each clicked VodItem to the static VodGridFragment.openVodItem, together with the fragment
 * this action was built with; a null item fails the non-null check first.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.VodItem;

/**
 * Opens the clicked VOD item through the grid fragment.
 */
public final class VodItemClickAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final VodGridFragment fragment;

    public VodItemClickAction(VodGridFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        VodItem vodItem = (VodItem) obj;
        Intrinsics.checkNotNullParameter(vodItem, "vodItem");
        VodGridFragment.openVodItem(this.fragment, vodItem);
        return kotlin.Unit.INSTANCE;
    }
}

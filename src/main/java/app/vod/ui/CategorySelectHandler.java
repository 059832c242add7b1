/*
 * Two-argument callback that forwards a category position to VodRowViewFragment.selectCategory.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.VodCategory;

public final class CategorySelectHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {

    public final VodRowViewFragment fragment;

    public CategorySelectHandler(VodRowViewFragment vodRowViewFragment) {
        super(2);
        this.fragment = vodRowViewFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only the position is used, but the category argument is still checked: a null category
        // throws before selectCategory runs.
        int position = ((Number) obj).intValue();
        Intrinsics.checkNotNullParameter((VodCategory) obj2, "<anonymous parameter 1>");
        this.fragment.selectCategory(position);
        return kotlin.Unit.INSTANCE;
    }
}

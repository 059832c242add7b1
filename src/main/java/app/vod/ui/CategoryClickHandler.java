/*
 * Two-argument callback that turns a category click into VodGridFragment.onCategorySelected. It
 * passes on only the position; the category must be non-null but is otherwise unused.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.VodCategory;

public final class CategoryClickHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public final VodGridFragment fragment;

    public CategoryClickHandler(VodGridFragment vodGridFragment) {
        super(2);
        this.fragment = vodGridFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The position arrives boxed as any Number, and intValue truncates it to an int.
        int position = ((Number) obj).intValue();
        Intrinsics.checkNotNullParameter((VodCategory) obj2, "category");
        this.fragment.onCategorySelected(position);
        return kotlin.Unit.INSTANCE;
    }
}

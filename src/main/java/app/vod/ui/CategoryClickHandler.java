package app.vod.ui;

import com.elrenix.tvplayer.data.models.VodCategory;

public final class CategoryClickHandler extends m4.l_2 implements kotlin.jvm.functions.Function2 {
    public final VodGridFragment fragment;

    public CategoryClickHandler(VodGridFragment vodGridFragment) {
        super(2);
        this.fragment = vodGridFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Forwards only the position to onCategorySelected. The category object is not passed on.
        int position = ((Number) obj).intValue();
        m4.k_2.f("category", (VodCategory) obj2);
        this.fragment.onCategorySelected(position);
        return kotlin.Unit.INSTANCE;
    }
}

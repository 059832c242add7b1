/*
 * Logs the name of a live-TV category when its row gains focus; the shared INSTANCE holds no
 * state, so one object can serve every call.
 */
package app.livetv;

import kotlin.jvm.internal.Intrinsics;
import app.log.AppLog;

public final class CategoryFocusListener extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public static final CategoryFocusListener INSTANCE = new CategoryFocusListener(2);

    @Override
    public final Object invoke(Object item, Object position) {
        LiveCategory liveCategory = (LiveCategory) item;
        ((Number) position).intValue();
        Intrinsics.checkNotNullParameter(liveCategory, "category");
        AppLog.INSTANCE.log("LiveTvFragment: Category focused - " + liveCategory.categoryName);
        return kotlin.Unit.INSTANCE;
    }

    public CategoryFocusListener(int arity) {
        super(arity);
    }
}

/*
 * Logs the name of each sidebar category that receives focus through the app logger. It keeps no
 * state, so the single shared INSTANCE can serve every caller, and it returns Unit as a Function1
 * must.
 */
package app.mylists;

import kotlin.jvm.internal.Intrinsics;
import app.log.AppLog;

public final class CategoryFocusLogger extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final CategoryFocusLogger INSTANCE = new CategoryFocusLogger(1);

    @Override
    public final Object invoke(Object arg) {
        SidebarCategory category = (SidebarCategory) arg;
        Intrinsics.checkNotNullParameter(category, "category");
        AppLog.INSTANCE.log("MyListsActivity: Focused on category " + category.name);
        return kotlin.Unit.INSTANCE;
    }

    public CategoryFocusLogger(int arity) {
        super(arity);
    }
}

package app.mylists;

import app.logging.AppLog;

public final class CategoryFocusLogger extends m4.l_2 implements l4.l_2 {
    /**
     * Shared instance; logs the focused category title and changes nothing else.
     */
    public static final CategoryFocusLogger INSTANCE = new CategoryFocusLogger(1);

    @Override
    public final Object invoke(Object arg) {
        SidebarCategory category = (SidebarCategory) arg;
        m4.k_2.f("category", category);
        AppLog.INSTANCE.log("MyListsActivity: Focused on category " + category.title);
        return z3.l_2.a;
    }

    public CategoryFocusLogger(int arity) {
        super(arity);
    }
}

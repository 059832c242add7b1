package app.mylists;

/**
 * Shared one-argument action that returns kotlin.Unit.INSTANCE without using its SidebarCategory.
 */
public final class SidebarCategoryAction extends m4.l_2 implements kotlin.jvm.functions.Function1 {
    public static final SidebarCategoryAction INSTANCE = new SidebarCategoryAction(1);

    @Override
    public final Object invoke(Object obj) {
        m4.k_2.f("it", (SidebarCategory) obj);
        return kotlin.Unit.INSTANCE;
    }

    public SidebarCategoryAction(int arity) {
        super(arity);
    }
}

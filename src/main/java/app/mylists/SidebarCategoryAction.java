package app.mylists;

/**
 * Shared one-argument action that returns z3.l_2.a without using its SidebarCategory.
 */
public final class SidebarCategoryAction extends m4.l_2 implements l4.l_2 {
    public static final SidebarCategoryAction INSTANCE = new SidebarCategoryAction(1);

    @Override
    public final Object invoke(Object obj) {
        m4.k_2.f("it", (SidebarCategory) obj);
        return z3.l_2.a;
    }

    public SidebarCategoryAction(int arity) {
        super(arity);
    }
}

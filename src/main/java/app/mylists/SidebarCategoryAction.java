/*
 * A single stateless instance is shared through INSTANCE. invoke rejects a null argument and
 * throws ClassCastException for anything that is not a SidebarCategory.
 */
package app.mylists;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shared one-argument action that returns kotlin.Unit.INSTANCE without using its SidebarCategory.
 */
public final class SidebarCategoryAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    /**
     * Built with arity 1 to match Function1.
     */
    public static final SidebarCategoryAction INSTANCE = new SidebarCategoryAction(1);

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((SidebarCategory) obj, "it");
        return kotlin.Unit.INSTANCE;
    }

    public SidebarCategoryAction(int arity) {
        super(arity);
    }
}

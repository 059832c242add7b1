/*
 * Deferred action that asks the category adapter to rebind up to two rows given by their
 * positions.
 */
package app.settings;

import kotlin.jvm.internal.Lambda;
import app.function.NullaryFunction;
import kotlin.Unit;

public final class NotifyItemsAction extends Lambda implements NullaryFunction {
    public final int firstPosition;
    public final CategoryAdapter adapter;
    public final int secondPosition;

    public NotifyItemsAction(int firstPosition, CategoryAdapter categoryAdapter, int secondPosition) {
        super(0);
        this.firstPosition = firstPosition;
        this.adapter = categoryAdapter;
        this.secondPosition = secondPosition;
    }

    @Override
    public final Object invoke() {
        CategoryAdapter categoryAdapter = this.adapter;
        int first = this.firstPosition;
        // A negative position, such as -1, skips that row; if both positions are equal, the same
        // row is notified twice.
        if (first >= 0) {
            categoryAdapter.notifyItemChanged(first);
        }
        int second = this.secondPosition;
        if (second >= 0) {
            categoryAdapter.notifyItemChanged(second);
        }
        return Unit.INSTANCE;
    }
}

package callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Observer the series browser keeps on the view model's filter state, so the state stays active
 * while the browser shows; the browser itself draws nothing from it.
 */
public final class FilterAdapter implements Function1<Object, Unit> {
    public static final FilterAdapter INSTANCE = new FilterAdapter();

    @Override
    public Unit invoke(Object filter) {
        return Unit.INSTANCE;
    }
}

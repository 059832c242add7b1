package app.home.cinematic;

import java.util.List;

/** Rows observer: submits the new rows to the row adapter, then updates the greeting. */
public final class RowsUpdateHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final CinematicHomeFragment fragment;

    public RowsUpdateHandler(CinematicHomeFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        CinematicHomeAdapter adapter = this.fragment.rowAdapter;
        if (adapter != null) {
            adapter.submitList((List<BrowseRow>) value);
        }
        this.fragment.updateGreeting();
        return kotlin.Unit.INSTANCE;
    }
}

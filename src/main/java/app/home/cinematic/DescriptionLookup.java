package app.home.cinematic;

import com.elrenix.tvplayer.data.models.VodItem;

/** Description of a card from the portal item the view model already knows for its id, or null. */
public final class DescriptionLookup extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final CinematicHomeFragment fragment;

    public DescriptionLookup(CinematicHomeFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        HomeCinematicViewModel viewModel = this.fragment.viewModel;
        if (viewModel == null) {
            return null;
        }
        VodItem item = viewModel._items.get((String) value);
        return item != null ? item.getDescription() : null;
    }
}

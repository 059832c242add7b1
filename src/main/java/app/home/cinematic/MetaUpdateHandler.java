package app.home.cinematic;

/**
 * Spotlight data observer: hands the card metadata and the backdrop availability to the row
 * adapter and rebinds the rows on screen.
 */
public final class MetaUpdateHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final CinematicHomeFragment fragment;

    public MetaUpdateHandler(CinematicHomeFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        HomeCinematicViewModel.SpotlightData data = (HomeCinematicViewModel.SpotlightData) value;
        CinematicHomeAdapter adapter = this.fragment.rowAdapter;
        if (adapter != null && data != null) {
            adapter.setMetaCache(data.getMeta());
            adapter.setPosterLoaded(data.getBacked());
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
        return kotlin.Unit.INSTANCE;
    }
}

package app.home.cinematic;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.elrenix.tvplayer.data.models.FavoriteItem;

public final class LaneImageTarget implements a2.b_2 {
    public final CinematicHomeAdapter adapter;
    public final String laneId;
    public final Context context;
    public final o1.g_2 imageLoader;
    public final FavoriteItem item;

    public LaneImageTarget(CinematicHomeAdapter cinematicHomeAdapter, String laneId, Context context, o1.g_2 imageLoader, FavoriteItem favoriteItem) {
        this.adapter = cinematicHomeAdapter;
        this.laneId = laneId;
        this.context = context;
        this.imageLoader = imageLoader;
        this.item = favoriteItem;
    }

    /**
     * This callback and the next do nothing.
     */
    @Override // a2.b_2
    public final void d(Drawable drawable) {
    }

    @Override // a2.b_2
    public final void j(Drawable drawable) {
    }

    /**
     * Marks laneId in failedVodIds before prefetchSpotBackdrop runs, so that call already sees it
     * marked.
     */
    @Override // a2.b_2
    public final void m(Drawable drawable) {
        CinematicHomeAdapter cinematicHomeAdapter = this.adapter;
        cinematicHomeAdapter.failedVodIds.add(this.laneId);
        cinematicHomeAdapter.prefetchSpotBackdrop(this.context, this.imageLoader, this.item);
    }
}

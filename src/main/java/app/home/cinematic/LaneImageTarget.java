/*
 * Coil image target that acts only on failure. Start and success do nothing. An error records
 * laneId in the adapter's failedVodIds and then asks the adapter to prefetch the spotlight
 * backdrop for the same favourite item, using the same context and image loader.
 */
package app.home.cinematic;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.elrenix.tvplayer.data.models.FavoriteItem;

public final class LaneImageTarget implements coil.target.Target {
    public final CinematicHomeAdapter adapter;
    public final String laneId;
    public final Context context;
    public final coil.ImageLoader imageLoader;
    public final FavoriteItem item;

    public LaneImageTarget(CinematicHomeAdapter cinematicHomeAdapter, String laneId, Context context, coil.ImageLoader imageLoader, FavoriteItem favoriteItem) {
        this.adapter = cinematicHomeAdapter;
        this.laneId = laneId;
        this.context = context;
        this.imageLoader = imageLoader;
        this.item = favoriteItem;
    }

    @Override // a2.b_2
    public final void onStart(Drawable drawable) {
    }

    @Override // a2.b_2
    public final void onSuccess(Drawable drawable) {
    }

    @Override // a2.b_2
    public final void onError(Drawable drawable) {
        // The id is added to failedVodIds before prefetchSpotBackdrop is called, so that call
        // already sees it in the set.
        CinematicHomeAdapter cinematicHomeAdapter = this.adapter;
        cinematicHomeAdapter.getFailedVodIds().add(this.laneId);
        cinematicHomeAdapter.prefetchSpotBackdrop(this.context, this.imageLoader, this.item);
    }
}

/*
 * Bound to CinematicDetailFragment as a function reference, this toggles the item's favourite
 * status through FavoritesManager, stores the result in isFavorite and rebuilds the rows so the
 * hero shows it. favorites and vodItem must already be set.
 */
package app.detail;

import kotlin.jvm.internal.Intrinsics;
import app.playback2.FavoritesManager;
import com.elrenix.tvplayer.data.models.VodItem;

public final class ToggleFavoriteAction extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function0 {
    public ToggleFavoriteAction(int i, Object obj, Class cls, String str, String str2, int i2) {
        super(i, obj, cls, str, str2, i2);
    }

    @Override
    public final Object invoke() {
        CinematicDetailFragment cinematicDetailFragment = (CinematicDetailFragment) this.receiver;
        FavoritesManager favoritesManager = cinematicDetailFragment.favorites;
        if (favoritesManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("favorites");
            throw null;
        }

        VodItem vodItem = cinematicDetailFragment.vodItem;
        if (vodItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vodItem");
            throw null;
        }

        // The manager's return value is taken as the new state instead of negating the cached
        // flag, keeping the field in step with what was stored.
        cinematicDetailFragment.isFavorite = favoritesManager.toggleFavorite(vodItem);
        cinematicDetailFragment.refreshRows();
        return kotlin.Unit.INSTANCE;
    }
}

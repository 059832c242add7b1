/*
 * Opens a detail screen for the VodItem of a clicked grid card. Series go to SeriesBrowserActivity
 * with the fragment's category title, and every other item goes to MovieBrowserActivity. Both
 * intents are built from the fragment's context and started by the fragment, so it must be
 * attached when the click arrives.
 */
package app.grid;

import android.content.Context;
import android.content.Intent;

import com.elrenix.tvplayer.data.models.VodItem;
import com.elrenix.tvplayer.ui.movie.MovieBrowserActivity;
import com.elrenix.tvplayer.ui.series.SeriesBrowserActivity;

/** Handles item click from grid. */
public final class ItemClickHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final GridCategoryFragment fragment;

    public ItemClickHandler(GridCategoryFragment f) { super(1); this.fragment = f; }

    @Override
    public Object invoke(Object obj) {
        VodItem item = (VodItem) obj;
        i5.a_2.a.a("GridCategoryFragment: Item clicked - " + item.getName() + ", isSeries=" + item.isSeries());
        // isSeries alone picks the target screen.
        if (item.isSeries()) {
            Context ctx = fragment.requireContext();
            Intent intent = SeriesBrowserActivity.Launcher.createIntentWithDefaults(ctx, item, fragment.categoryTitle, false, false, null, null, 504);
            fragment.startActivity(intent);
        } else {
            Context ctx = fragment.requireContext();
            Intent intent = MovieBrowserActivity.IntentFactory.createIntentWithDefaults(ctx, item, false, false, 28);
            fragment.startActivity(intent);
        }
        return kotlin.Unit.INSTANCE;
    }
}

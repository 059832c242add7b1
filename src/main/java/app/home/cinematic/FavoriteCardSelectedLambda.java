/*
 * Handles the selection of a favourite card in a browse row. If the view model has already loaded
 * the matching VodItem, it opens it at once. Otherwise it starts one background lookup through a
 * newly built SessionStore and VodRepository, guarded by the fragment's cardLookupPending flag.
 */
package app.home.cinematic;

import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.elrenix.tvplayer.data.models.FavoriteItem;
import com.elrenix.tvplayer.data.models.VodItem;

import app.playback2.SessionStore;
import app.vod.VodRepository;

public final class FavoriteCardSelectedLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public final CinematicHomeFragment fragment;

    public FavoriteCardSelectedLambda(CinematicHomeFragment cinematicHomeFragment) {
        super(2);
        this.fragment = cinematicHomeFragment;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        BrowseRow browseRow = (BrowseRow) obj;
        FavoriteItem favoriteItem = (FavoriteItem) obj2;
        Intrinsics.checkNotNullParameter(browseRow, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(favoriteItem, "card");
        CinematicHomeFragment cinematicHomeFragment = this.fragment;
        HomeCinematicViewModel homeCinematicViewModel = cinematicHomeFragment.viewModel;
        if (homeCinematicViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        String vodId = favoriteItem.getVodId();
        Intrinsics.checkNotNullParameter(vodId, "vodId");
        // Known items are found by the favourite's vodId in the view model's _items map, and a hit
        // calls openItem with false as its flag.
        VodItem vodItem = homeCinematicViewModel._items.get(vodId);
        if (vodItem != null) {
            cinematicHomeFragment.openItem(vodItem, false);
        } else if (!cinematicHomeFragment.cardLookupPending) {
            cinematicHomeFragment.cardLookupPending = true;
            Context requireContext = cinematicHomeFragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
            SessionStore sessionStore = new SessionStore(requireContext);
            VodRepository repository = new VodRepository(sessionStore);
            LifecycleOwner viewLifecycleOwner = cinematicHomeFragment.getViewLifecycleOwner();
            Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
            // The coroutine runs in the view lifecycle scope with no extra context, so it is
            // cancelled when the fragment's view is destroyed. It receives the repository, the
            // card and the fragment.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OpenCardCoroutine(repository, favoriteItem, cinematicHomeFragment));
        }
        return kotlin.Unit.INSTANCE;
    }
}

/*
 * Callback for a favorite card that starts a background fetch of the card's description when none
 * is cached. It reads the description from the spotlight state's meta map under the spotlight
 * lock. For ids that match VodIdFormat, it launches EnsureDescriptionCoroutine on the IO
 * dispatcher, using the cleaned card name as the query. The view model's descriptionAttempted set
 * is shared by every call and limits how many fetches are tried.
 */
package app.home.cinematic;

import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.BuildersKt;
import androidx.lifecycle.ViewModelKt;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.CinMeta;
import com.elrenix.tvplayer.data.models.FavoriteItem;

import app.util.VodIdFormat;

import java.util.Set;

public final class DescriptionFetcher extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final CinematicHomeFragment fragment;

    public DescriptionFetcher(CinematicHomeFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        FavoriteItem card = (FavoriteItem)value;
        HomeCinematicViewModel viewModel = this.fragment.viewModel;
        // The view model must be assigned before the first card is handled; otherwise an
        // uninitialized-property exception is thrown.
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        String vodId = card.getVodId();
        String description;
        // Only the meta map lookup is held under the lock. A missing entry and a blank description
        // both count as missing in the check below.
        synchronized (viewModel._spotlightLock) {
            CinMeta meta = viewModel._spotlightState.getMeta().get(vodId);
            if (meta != null) {
                description = meta.getDescription();
            } else {
                description = null;
            }
        }
        Set<String> attempted = viewModel.descriptionAttempted;
        int attemptedCount = viewModel.descriptionAttempted.size();
        // Fetch a missing description at most once per item, and for at most 60 items.
        if (VodIdFormat.pattern.matches(vodId) && ((description == null || StringsKt.isBlank(description)) && !attempted.contains(vodId) && attemptedCount < 60)) {
            String name = card.getName();
            String cleaned = ContinueWatchingBuilder.Companion.getSERIES_SUFFIX_PATTERN().replace(name, "");
            String query = StringsKt.trim(cleaned).toString();
            // A name that becomes empty once the series suffix is stripped and trimmed is skipped
            // and not recorded. If add returns false, the id was already recorded, so no second
            // fetch is launched.
            if (query.length() != 0 && viewModel.descriptionAttempted.add(vodId)) {
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), kotlinx.coroutines.Dispatchers.getIO(), CoroutineStart.DEFAULT, new EnsureDescriptionCoroutine(viewModel, vodId, query));
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}

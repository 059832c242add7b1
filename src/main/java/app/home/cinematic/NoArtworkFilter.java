/*
 * Shared one-argument predicate over continue-watching entries. It yields true only when the
 * card's poster and its screenshot URI are each either null or satisfy StringUtils.I.
 */
package app.home.cinematic;

import kotlin.jvm.internal.Intrinsics;
import app.function.UnaryFunction;
import app.text.StringUtils;

import com.elrenix.tvplayer.data.models.FavoriteItem;

public final class NoArtworkFilter extends kotlin.jvm.internal.Lambda implements UnaryFunction {
    public static final NoArtworkFilter INSTANCE = new NoArtworkFilter(1);

    public NoArtworkFilter(int i) {
        super(i);
    }

    @Override // app.function.UnaryFunction
    public final Object invoke(Object obj) {
        ContinueWatchingBuilder.ContinueEntry continueEntry = (ContinueWatchingBuilder.ContinueEntry) obj;
        Intrinsics.checkNotNullParameter(continueEntry, "it");
        FavoriteItem favoriteItem = continueEntry.getCard();
        String poster = favoriteItem.getPoster();
        String screenshotUri;
        // Both sides must hold. For example, a null poster with a non-null screenshot URI that
        // fails StringUtils.I gives false.
        return Boolean.valueOf((poster == null || StringUtils.I(poster)) && ((screenshotUri = favoriteItem.getScreenshotUri()) == null || StringUtils.I(screenshotUri)));
    }
}

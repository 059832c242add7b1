package app.suggestions;

import com.elrenix.tvplayer.data.models.FavoriteItem;

import java.util.Map;
import java.util.Set;

/**
 * Holds the state of one paused buildBecauseYouWatched call. The annotation lists two entries.
 */
@f4.e_2(c = "com.elrenix.tvplayer.ui.suggestions.SuggestionEngine", f = "SuggestionEngine.kt", l = {612, 624}, m = "buildBecauseYouWatched")
public final class BuildBecauseYouWatchedContinuation extends f4.c_2 {
    public FavoriteItem favorite;
    public SuggestionEngine lastEngine;
    public int state;
    public Object candidates;
    public Map counts;
    public final SuggestionEngine engine;
    public SuggestionEngine otherEngine;
    public Set seenIds;
    public Map weights;
    public Object result;

    public BuildBecauseYouWatchedContinuation(SuggestionEngine suggestionEngine, d4.d_2<? super BuildBecauseYouWatchedContinuation> continuation) {
        super((d4.d_2) continuation);
        this.engine = suggestionEngine;
    }

    @Override // f4.c_2
    public final Object invokeSuspend(Object value) {
        result = value;
        state |= Integer.MIN_VALUE;
        // The remaining arguments go in as null. Only this object carries state into the call.
        return SuggestionEngine.buildBecauseYouWatched(engine, null, null, null, null, this);
    }
}

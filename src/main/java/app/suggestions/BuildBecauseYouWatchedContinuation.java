/*
 * Keeps the state of SuggestionEngine.buildBecauseYouWatched while that suspending function waits.
 * Its fields hold the locals the function needs after it resumes, such as the favorite,
 * candidates, counts, weights and seen ids. invokeSuspend stores the value it is resumed with in
 * result and calls the function again with this object.
 */
package app.suggestions;

import com.elrenix.tvplayer.data.models.FavoriteItem;

import java.util.Map;
import java.util.Set;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.elrenix.tvplayer.ui.suggestions.SuggestionEngine", f = "SuggestionEngine.kt", l = {612, 624}, m = "buildBecauseYouWatched")
public final class BuildBecauseYouWatchedContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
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

    public BuildBecauseYouWatchedContinuation(SuggestionEngine suggestionEngine, kotlin.coroutines.Continuation<? super BuildBecauseYouWatchedContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.engine = suggestionEngine;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object value) {
        result = value;
        // The sign bit on state marks a resumed call, so the function takes its inputs from these
        // fields and the four data arguments are passed as null.
        state |= Integer.MIN_VALUE;
        return SuggestionEngine.buildBecauseYouWatched(engine, null, null, null, null, this);
    }
}

/*
 * Continuation for the instance method SuggestionEngine.fetchGlobalPool. While the method is
 * suspended, it holds the pool being built, the counts map, the seen set, a loop index and the
 * engine references. invokeSuspend stores the resume value in result and calls fetchGlobalPool on
 * the held engine with this object.
 */
package app.suggestions;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.elrenix.tvplayer.ui.suggestions.SuggestionEngine", f = "SuggestionEngine.kt", l = {340}, m = "fetchGlobalPool")
public final class FetchGlobalPoolContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ArrayList pool;
    public Map counts;
    public SuggestionEngine lastEngine;
    public Set seen;
    public final SuggestionEngine engine;
    public int index;
    public int state;
    public SuggestionEngine otherEngine;
    public Object result;

    public FetchGlobalPoolContinuation(SuggestionEngine suggestionEngine, kotlin.coroutines.Continuation<? super FetchGlobalPoolContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.engine = suggestionEngine;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object value) {
        result = value;
        // Sets the resume flag bit on state, so fetchGlobalPool continues from the saved fields
        // instead of from its null arguments.
        state |= Integer.MIN_VALUE;
        Set<String> set = SuggestionEngine.allowedGenres;
        return engine.fetchGlobalPool(null, null, this);
    }
}

package app.suggestions;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * Holds the state of one paused fetchGlobalPool call, including the index, pool, seen set and
 * counts fields.
 */
@f4.e_2(c = "com.elrenix.tvplayer.ui.suggestions.SuggestionEngine", f = "SuggestionEngine.kt", l = {340}, m = "fetchGlobalPool")
public final class FetchGlobalPoolContinuation extends f4.c_2 {
    public ArrayList pool;
    public Map counts;
    public SuggestionEngine lastEngine;
    public Set seen;
    public final SuggestionEngine engine;
    public int index;
    public int state;
    public SuggestionEngine otherEngine;
    public Object result;

    public FetchGlobalPoolContinuation(SuggestionEngine suggestionEngine, d4.d_2<? super FetchGlobalPoolContinuation> continuation) {
        super((d4.d_2) continuation);
        this.engine = suggestionEngine;
    }

    @Override // f4.c_2
    public final Object invokeSuspend(Object value) {
        result = value;
        // OR sets only the sign bit, so the low bits of state are kept.
        state |= Integer.MIN_VALUE;
        Set<String> set = SuggestionEngine.allowedGenres;
        // Both other arguments go in as null, so only this object carries state into the call.
        return engine.fetchGlobalPool(null, null, this);
    }
}

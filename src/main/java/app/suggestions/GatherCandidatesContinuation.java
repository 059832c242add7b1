package app.suggestions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Holds the state of one paused gatherCandidates call. The iterator, index and count fields are
 * not read here.
 */
@f4.e_2(c = "com.elrenix.tvplayer.ui.suggestions.SuggestionEngine", f = "SuggestionEngine.kt", l = {713}, m = "gatherCandidates")
public final class GatherCandidatesContinuation extends f4.c_2 {
    public ArrayList pool;
    public Iterator iterator;
    public Map counts;
    public SuggestionEngine lastEngine;
    public Map weights;
    public Set seen;
    public String key;
    public String name;
    public final SuggestionEngine engine;
    public int index;
    public int count;
    public int state;
    public SuggestionEngine otherEngine;
    public Object result;

    public GatherCandidatesContinuation(SuggestionEngine suggestionEngine, d4.d_2<? super GatherCandidatesContinuation> continuation) {
        super((d4.d_2) continuation);
        this.engine = suggestionEngine;
    }

    @Override // f4.c_2
    public final Object invokeSuspend(Object value) {
        result = value;
        // OR sets only the sign bit, so the low bits of state are kept.
        state |= Integer.MIN_VALUE;
        SuggestionEngine suggestionEngine = engine;
        Set<String> set = SuggestionEngine.allowedGenres;
        // All five other arguments go in as null. Only this object carries state into the call.
        return suggestionEngine.gatherCandidates(null, null, null, null, null, this);
    }
}

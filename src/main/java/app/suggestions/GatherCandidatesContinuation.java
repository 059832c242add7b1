/*
 * Continuation for the instance method SuggestionEngine.gatherCandidates, which can suspend
 * part-way through iterating. The pool, the live iterator, the current key and name, the index and
 * count, the counts and weights maps and the seen set are all saved here, so iteration resumes
 * where it stopped.
 */
package app.suggestions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.elrenix.tvplayer.ui.suggestions.SuggestionEngine", f = "SuggestionEngine.kt", l = {713}, m = "gatherCandidates")
public final class GatherCandidatesContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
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

    public GatherCandidatesContinuation(SuggestionEngine suggestionEngine, kotlin.coroutines.Continuation<? super GatherCandidatesContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.engine = suggestionEngine;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object value) {
        result = value;
        // The Integer.MIN_VALUE bit marks a resume. gatherCandidates then picks up from these
        // fields rather than from its five null arguments.
        state |= Integer.MIN_VALUE;
        SuggestionEngine suggestionEngine = engine;
        Set<String> set = SuggestionEngine.allowedGenres;
        return suggestionEngine.gatherCandidates(null, null, null, null, null, this);
    }
}

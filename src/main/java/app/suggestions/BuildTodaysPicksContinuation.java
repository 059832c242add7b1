/*
 * Continuation for SuggestionEngine.buildTodaysPicks. The TasteProfile, candidate list, working
 * list, counts and seen set are parked in its fields whenever the function suspends. invokeSuspend
 * resumes the function by passing this object back with result set.
 */
package app.suggestions;

import java.util.List;
import java.util.Map;
import java.util.Set;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.elrenix.tvplayer.ui.suggestions.SuggestionEngine", f = "SuggestionEngine.kt", l = {487, 488, 489}, m = "buildTodaysPicks")
public final class BuildTodaysPicksContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Map counts;
    public SuggestionEngine lastEngine;
    public TasteProfile profile;
    public Set seen;
    public List candidates;
    public List list;
    public final SuggestionEngine engine;
    public int state;
    public Object result;

    public BuildTodaysPicksContinuation(SuggestionEngine suggestionEngine, kotlin.coroutines.Continuation<? super BuildTodaysPicksContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.engine = suggestionEngine;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object value) {
        result = value;
        // The high bit on state marks this as a resume rather than a fresh call. The function's
        // values then come from the saved fields, so the four arguments are passed as null.
        state |= Integer.MIN_VALUE;
        return SuggestionEngine.buildTodaysPicks(engine, null, null, null, null, this);
    }
}

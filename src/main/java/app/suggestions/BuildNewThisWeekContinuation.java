/*
 * Continuation for SuggestionEngine.buildNewThisWeek. It keeps the function's counts map, seen set
 * and engine reference while the function is suspended. invokeSuspend records the resume value in
 * result and re-enters the function with this object.
 */
package app.suggestions;

import java.util.Map;
import java.util.Set;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.elrenix.tvplayer.ui.suggestions.SuggestionEngine", f = "SuggestionEngine.kt", l = {673}, m = "buildNewThisWeek")
public final class BuildNewThisWeekContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Map counts;
    public SuggestionEngine lastEngine;
    public Set seen;
    public final SuggestionEngine engine;
    public int state;
    public Object result;

    public BuildNewThisWeekContinuation(SuggestionEngine suggestionEngine, kotlin.coroutines.Continuation<? super BuildNewThisWeekContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.engine = suggestionEngine;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object value) {
        result = value;
        // Setting the top bit of state tells the re-entered function to reuse this frame, so both
        // data arguments are passed as null.
        state |= Integer.MIN_VALUE;
        return SuggestionEngine.buildNewThisWeek(engine, null, null, this);
    }
}

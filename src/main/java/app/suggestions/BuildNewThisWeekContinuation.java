package app.suggestions;

import java.util.Map;
import java.util.Set;

/**
 * Holds the state of one paused buildNewThisWeek call on engine.
 */
@f4.e_2(c = "com.elrenix.tvplayer.ui.suggestions.SuggestionEngine", f = "SuggestionEngine.kt", l = {673}, m = "buildNewThisWeek")
public final class BuildNewThisWeekContinuation extends f4.c_2 {
    public Map counts;
    public SuggestionEngine lastEngine;
    public Set seen;
    public final SuggestionEngine engine;
    public int state;
    public Object result;

    public BuildNewThisWeekContinuation(SuggestionEngine suggestionEngine, d4.d_2<? super BuildNewThisWeekContinuation> continuation) {
        super((d4.d_2) continuation);
        this.engine = suggestionEngine;
    }

    @Override // f4.c_2
    public final Object invokeSuspend(Object value) {
        result = value;
        // OR sets only the sign bit, and the low bits of state stay as they were.
        state |= Integer.MIN_VALUE;
        return SuggestionEngine.buildNewThisWeek(engine, null, null, this);
    }
}

package app.suggestions;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the state of one paused buildTodaysPicks call. The annotation lists three entries.
 */
@f4.e_2(c = "com.elrenix.tvplayer.ui.suggestions.SuggestionEngine", f = "SuggestionEngine.kt", l = {487, 488, 489}, m = "buildTodaysPicks")
public final class BuildTodaysPicksContinuation extends f4.c_2 {
    public Map counts;
    public SuggestionEngine lastEngine;
    public TasteProfile profile;
    public Set seen;
    public List candidates;
    public List list;
    public final SuggestionEngine engine;
    public int state;
    public Object result;

    public BuildTodaysPicksContinuation(SuggestionEngine suggestionEngine, d4.d_2<? super BuildTodaysPicksContinuation> continuation) {
        super((d4.d_2) continuation);
        this.engine = suggestionEngine;
    }

    @Override // f4.c_2
    public final Object invokeSuspend(Object value) {
        result = value;
        state |= Integer.MIN_VALUE;
        // The remaining arguments go in as null. Only this object carries state into the call.
        return SuggestionEngine.buildTodaysPicks(engine, null, null, null, null, this);
    }
}

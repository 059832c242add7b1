package app.suggestions;

import java.util.Set;

/**
 * Holds the state of one paused loadCategoryIdMap call on engine. Nothing in this class reads its
 * public fields.
 */
@f4.e_2(c = "com.elrenix.tvplayer.ui.suggestions.SuggestionEngine", f = "SuggestionEngine.kt", l = {737}, m = "loadCategoryIdMap")
public final class LoadCategoryIdMapContinuation extends f4.c_2 {
    public SuggestionEngine lastEngine;
    public int state;
    public final SuggestionEngine engine;
    public Object result;

    public LoadCategoryIdMapContinuation(SuggestionEngine suggestionEngine, d4.d_2<? super LoadCategoryIdMapContinuation> continuation) {
        super((d4.d_2) continuation);
        this.engine = suggestionEngine;
    }

    @Override // f4.c_2
    public final Object invokeSuspend(Object value) {
        result = value;
        // OR sets only the sign bit, so the low bits already in state are kept.
        state |= Integer.MIN_VALUE;
        Set<String> set = SuggestionEngine.allowedGenres;
        return engine.loadCategoryIdMap(this);
    }
}

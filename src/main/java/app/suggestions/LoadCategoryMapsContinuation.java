package app.suggestions;

/**
 * Holds the state of one paused loadCategoryMaps call on engine.
 */
@f4.e_2(c = "com.elrenix.tvplayer.ui.suggestions.SuggestionEngine", f = "SuggestionEngine.kt", l = {728}, m = "loadCategoryMaps")
public final class LoadCategoryMapsContinuation extends f4.c_2 {
    public int state;
    public final SuggestionEngine engine;
    public Object result;

    public LoadCategoryMapsContinuation(SuggestionEngine suggestionEngine, d4.d_2<? super LoadCategoryMapsContinuation> continuation) {
        super((d4.d_2) continuation);
        this.engine = suggestionEngine;
    }

    @Override // f4.c_2
    public final Object invokeSuspend(Object value) {
        result = value;
        // OR sets only the sign bit and leaves the low bits of state unchanged.
        state |= Integer.MIN_VALUE;
        return SuggestionEngine.loadCategoryMaps(engine, this);
    }
}

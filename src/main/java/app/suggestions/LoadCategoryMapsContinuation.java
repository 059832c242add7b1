/*
 * Continuation for the static SuggestionEngine.loadCategoryMaps. It saves no locals, only the
 * state label, the engine and the resumed value. invokeSuspend records the value and calls
 * loadCategoryMaps with the engine and this object.
 */
package app.suggestions;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.elrenix.tvplayer.ui.suggestions.SuggestionEngine", f = "SuggestionEngine.kt", l = {728}, m = "loadCategoryMaps")
public final class LoadCategoryMapsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int state;
    public final SuggestionEngine engine;
    public Object result;

    public LoadCategoryMapsContinuation(SuggestionEngine suggestionEngine, kotlin.coroutines.Continuation<? super LoadCategoryMapsContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.engine = suggestionEngine;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object value) {
        result = value;
        state |= Integer.MIN_VALUE;
        return SuggestionEngine.loadCategoryMaps(engine, this);
    }
}

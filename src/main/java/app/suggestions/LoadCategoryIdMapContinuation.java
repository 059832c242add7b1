/*
 * Continuation for SuggestionEngine.loadCategoryIdMap, which takes no argument besides this
 * object. It keeps only an engine reference, the state label and the resume value. invokeSuspend
 * records the value in result and calls loadCategoryIdMap on the held engine again.
 */
package app.suggestions;

import java.util.Set;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.elrenix.tvplayer.ui.suggestions.SuggestionEngine", f = "SuggestionEngine.kt", l = {737}, m = "loadCategoryIdMap")
public final class LoadCategoryIdMapContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public SuggestionEngine lastEngine;
    public int state;
    public final SuggestionEngine engine;
    public Object result;

    public LoadCategoryIdMapContinuation(SuggestionEngine suggestionEngine, kotlin.coroutines.Continuation<? super LoadCategoryIdMapContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.engine = suggestionEngine;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object value) {
        result = value;
        // The sign bit on state tells the method that it is being resumed with this frame.
        state |= Integer.MIN_VALUE;
        Set<String> set = SuggestionEngine.allowedGenres;
        return engine.loadCategoryIdMap(this);
    }
}

/*
 * Continuation for SuggestionEngine.loadOrBuildTasteProfile. It saves the profile key string and
 * the engine reference while the function is suspended. invokeSuspend stores the resume value in
 * result and re-enters the function with this object.
 */
package app.suggestions;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.elrenix.tvplayer.ui.suggestions.SuggestionEngine", f = "SuggestionEngine.kt", l = {404}, m = "loadOrBuildTasteProfile")
public final class LoadOrBuildTasteProfileContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String profileKey;
    public SuggestionEngine lastEngine;
    public int state;
    public final SuggestionEngine engine;
    public Object result;

    public LoadOrBuildTasteProfileContinuation(SuggestionEngine suggestionEngine, kotlin.coroutines.Continuation<? super LoadOrBuildTasteProfileContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.engine = suggestionEngine;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object value) {
        result = value;
        // Flagging state with the sign bit makes the function resume from profileKey and its other
        // saved state rather than from the four null arguments.
        state |= Integer.MIN_VALUE;
        return SuggestionEngine.loadOrBuildTasteProfile(engine, null, null, null, null, this);
    }
}

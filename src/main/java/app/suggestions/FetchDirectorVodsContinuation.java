/*
 * Continuation for SuggestionEngine.fetchDirectorVods. It keeps the director name and the engine
 * reference while the function is suspended. invokeSuspend saves the resumed value in result and
 * calls fetchDirectorVods again, passing this object as the continuation.
 */
package app.suggestions;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.elrenix.tvplayer.ui.suggestions.SuggestionEngine", f = "SuggestionEngine.kt", l = {585}, m = "fetchDirectorVods")
public final class FetchDirectorVodsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String directorName;
    public SuggestionEngine lastEngine;
    public int state;
    public final SuggestionEngine engine;
    public Object result;

    public FetchDirectorVodsContinuation(SuggestionEngine suggestionEngine, kotlin.coroutines.Continuation<? super FetchDirectorVodsContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.engine = suggestionEngine;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object value) {
        result = value;
        // The Integer.MIN_VALUE bit flags a resume, so the function reads the director name from
        // this object rather than from its null arguments.
        state |= Integer.MIN_VALUE;
        return SuggestionEngine.fetchDirectorVods(engine, null, null, this);
    }
}

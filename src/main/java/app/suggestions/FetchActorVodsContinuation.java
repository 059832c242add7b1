/*
 * Continuation for SuggestionEngine.fetchActorVods. It keeps the actor name and the engine
 * reference across a suspension. invokeSuspend saves the resumed value in result and calls
 * fetchActorVods again with this object as its continuation.
 */
package app.suggestions;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.elrenix.tvplayer.ui.suggestions.SuggestionEngine", f = "SuggestionEngine.kt", l = {579}, m = "fetchActorVods")
public final class FetchActorVodsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String actorName;
    public SuggestionEngine lastEngine;
    public int state;
    public final SuggestionEngine engine;
    public Object result;

    public FetchActorVodsContinuation(SuggestionEngine suggestionEngine, kotlin.coroutines.Continuation<? super FetchActorVodsContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.engine = suggestionEngine;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object value) {
        result = value;
        // Marking state with Integer.MIN_VALUE signals a resume, so the function reads the actor
        // name from this object rather than from its null arguments.
        state |= Integer.MIN_VALUE;
        return SuggestionEngine.fetchActorVods(engine, null, null, this);
    }
}

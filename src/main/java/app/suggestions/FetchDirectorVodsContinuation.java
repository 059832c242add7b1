package app.suggestions;

/**
 * Holds the state of one paused fetchDirectorVods call. directorName is not read in this class.
 */
@f4.e_2(c = "com.elrenix.tvplayer.ui.suggestions.SuggestionEngine", f = "SuggestionEngine.kt", l = {585}, m = "fetchDirectorVods")
public final class FetchDirectorVodsContinuation extends f4.c_2 {
    public String directorName;
    public SuggestionEngine lastEngine;
    public int state;
    public final SuggestionEngine engine;
    public Object result;

    public FetchDirectorVodsContinuation(SuggestionEngine suggestionEngine, d4.d_2<? super FetchDirectorVodsContinuation> continuation) {
        super((d4.d_2) continuation);
        this.engine = suggestionEngine;
    }

    @Override // f4.c_2
    public final Object invokeSuspend(Object value) {
        result = value;
        state |= Integer.MIN_VALUE;
        // Both other arguments go in as null, so only this object carries state into the call.
        return SuggestionEngine.fetchDirectorVods(engine, null, null, this);
    }
}

package app.suggestions;

/**
 * Holds the state of one paused loadOrBuildTasteProfile call. profileKey and lastEngine are not
 * read here.
 */
@f4.e_2(c = "com.elrenix.tvplayer.ui.suggestions.SuggestionEngine", f = "SuggestionEngine.kt", l = {404}, m = "loadOrBuildTasteProfile")
public final class LoadOrBuildTasteProfileContinuation extends f4.c_2 {
    public String profileKey;
    public SuggestionEngine lastEngine;
    public int state;
    public final SuggestionEngine engine;
    public Object result;

    public LoadOrBuildTasteProfileContinuation(SuggestionEngine suggestionEngine, d4.d_2<? super LoadOrBuildTasteProfileContinuation> continuation) {
        super((d4.d_2) continuation);
        this.engine = suggestionEngine;
    }

    @Override // f4.c_2
    public final Object invokeSuspend(Object value) {
        result = value;
        state |= Integer.MIN_VALUE;
        // Every other argument goes in as null, so only this object carries state into the call.
        return SuggestionEngine.loadOrBuildTasteProfile(engine, null, null, null, null, this);
    }
}

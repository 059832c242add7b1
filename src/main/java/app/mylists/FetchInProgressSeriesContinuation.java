/*
 * Continuation for MyListsActivity.fetchInProgressSeriesInfo: its public fields keep values
 * between suspensions, and invokeSuspend re-enters that function after each resume.
 */
package app.mylists;

import com.elrenix.tvplayer.ui.mylists.MyListsActivity;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.elrenix.tvplayer.ui.mylists.MyListsActivity", f = "MyListsActivity.kt", l = {585, 591, 596}, m = "fetchInProgressSeriesInfo")
public final class FetchInProgressSeriesContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object spilledFirst;
    public Object spilledSecond;
    public int spilledIndex;
    public Object result;
    public int label;
    public final MyListsActivity this$0;

    public FetchInProgressSeriesContinuation(MyListsActivity myListsActivity, kotlin.coroutines.Continuation<? super FetchInProgressSeriesContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.this$0 = myListsActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // label keeps its lower bits and gains the sign bit. The call passes null first and the
        // activity second, the reverse of the argument order used for fetchFavoriteInfo.
        this.label |= Integer.MIN_VALUE;
        return MyListsActivity.fetchInProgressSeriesInfo(null, this.this$0, this);
    }
}

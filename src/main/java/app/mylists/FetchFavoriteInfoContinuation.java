/*
 * Continuation object that holds state for MyListsActivity.fetchFavoriteInfo between suspensions
 * and re-enters that function when resumed.
 */
package app.mylists;

import com.elrenix.tvplayer.data.models.FavoriteItem;
import com.elrenix.tvplayer.data.models.VodItem;
import com.elrenix.tvplayer.ui.mylists.MyListsActivity;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.elrenix.tvplayer.ui.mylists.MyListsActivity", f = "MyListsActivity.kt", l = {547, 552}, m = "fetchFavoriteInfo")
public final class FetchFavoriteInfoContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public FavoriteItem favoriteItem;
    public VodItem vodItem;
    public Object result;
    public int label;
    public final MyListsActivity this$0;

    public FetchFavoriteInfoContinuation(MyListsActivity myListsActivity, kotlin.coroutines.Continuation<? super FetchFavoriteInfoContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.this$0 = myListsActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The resume value is kept in result, and label gains the sign bit while keeping its lower
        // bits. The function is then re-entered with null in place of the item and this object as
        // the continuation.
        this.label |= Integer.MIN_VALUE;
        return MyListsActivity.fetchFavoriteInfo(this.this$0, null, this);
    }
}

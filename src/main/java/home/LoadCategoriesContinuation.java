/*
 * Saves the suspension state of a coroutine in HenSoftPopupManager. On resume it stores the
 * result, sets the sign bit of stateIndex to show the callee that it is resuming rather than
 * starting fresh, and calls loadDestinationItems again with itself as continuation, so the state
 * machine carries on from its saved label.
 */
package home;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.elrenix.tvplayer.ui.home.HenSoftPopupManager", f = "HenSoftPopupManager.kt", l = {257, 289}, m = "loadCategories")
public final class LoadCategoriesContinuation extends ContinuationImpl {

    public HenSoftPopupManager manager;

    public Object result;

    public int stateIndex;
    public final HenSoftPopupManager owner;


    public LoadCategoriesContinuation(HenSoftPopupManager owner, Continuation<? super LoadCategoriesContinuation> completion) {
        super((Continuation) completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateIndex |= Integer.MIN_VALUE;
        return HenSoftPopupManager.loadDestinationItems(this.owner, null, null, this);
    }
}

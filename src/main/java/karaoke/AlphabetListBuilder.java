/*
 * Builds the letter index for the karaoke screen: a "*" entry, then one entry per letter. The list
 * is posted to the owning fragment's alphabet recycler so the runnable runs on that view's UI
 * thread. Throws UninitializedPropertyAccessException if the recycler was never assigned.
 */
package karaoke;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.fragment.DispatchRunnable;

public final class AlphabetListBuilder extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final KaraokeFragment owner;

    public AlphabetListBuilder(KaraokeFragment karaokeFragment) {
        super(1);
        this.owner = karaokeFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        List list = (List) obj;
        ArrayList arrayList = new ArrayList();
        arrayList.add(new AlphabetItem("*", "*"));
        // '[' is the char right after 'Z', so the loop adds A through Z, giving 27 items in all
        // with the leading "*".
        for (char c = 'A'; c < '[' + 0; c = (char) (c + 1)) {
            arrayList.add(new AlphabetItem(String.valueOf(c), String.valueOf(c)));
        }
        View view = this.owner.alphabetRecycler;
        if (view != null) {
            view.post(new DispatchRunnable(this.owner, 7, arrayList));
            return kotlin.Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("alphabetRecycler");
        throw null;
    }
}

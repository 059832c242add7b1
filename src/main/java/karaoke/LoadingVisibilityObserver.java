/*
 * Observer for a loading flag that shows the progress view only while loading is true and the song
 * adapter is empty, so a reload over an existing list leaves the progress view hidden.
 */
package karaoke;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

public final class LoadingVisibilityObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final KaraokeFragment owner;

    public LoadingVisibilityObserver(KaraokeFragment karaokeFragment) {
        super(1);
        this.owner = karaokeFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Boolean bool = (Boolean) obj;
        View view = this.owner.loadingProgress;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingProgress");
            throw null;
        }
        // A null Boolean throws here rather than being read as false.
        Intrinsics.checkNotNull(bool);
        boolean loading = bool.booleanValue();
        // 8 is View.GONE and 0 is VISIBLE: loading true with 12 songs listed still hides the
        // progress view.
        int i = 8;
        if (loading) {
            androidx.recyclerview.widget.ListAdapter adapter = this.owner.songAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("songAdapter");
                throw null;
            }
            if (adapter.getItemCount() == 0) {
                i = 0;
            }
        }
        view.setVisibility(i);
        return kotlin.Unit.INSTANCE;
    }
}

package app.ui.movie;

import com.elrenix.tvplayer.data.models.VodFileOption;

/**
 * File selected → call onFileSelected callback.
 */
public final class FileSelectedHandler extends m4.l_2 implements l4.l_2 {
    public final MovieFileListFragment fragment;

    public FileSelectedHandler(MovieFileListFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        VodFileOption item = (VodFileOption) obj;
        m4.k_2.f("item", item);
        // The callback is read on each call, so assigning it later still takes effect; while it is
        // null, selections are ignored.
        l4.l_2 unaryFunction = fragment.onFileSelected;
        if (unaryFunction != null) {
            unaryFunction.invoke(item);
        }
        return z3.l_2.a;
    }
}

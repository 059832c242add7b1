/*
 * One-argument lambda, bound to a MovieFileListFragment, that passes a selected VodFileOption to
 * that fragment's onFileSelected callback. The field is read on each call, so a callback assigned
 * after this handler was created is still used.
 */
package app.ui.movie;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.VodFileOption;

/**
 * File selected → call onFileSelected callback.
 */
public final class FileSelectedHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final MovieFileListFragment fragment;

    public FileSelectedHandler(MovieFileListFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        VodFileOption item = (VodFileOption) obj;
        // A null item throws the Kotlin null-check exception here. When no callback is set, the
        // call does nothing and returns Unit.
        Intrinsics.checkNotNullParameter(item, "item");
        kotlin.jvm.functions.Function1 unaryFunction = fragment.onFileSelected;
        if (unaryFunction != null) {
            unaryFunction.invoke(item);
        }
        return kotlin.Unit.INSTANCE;
    }
}

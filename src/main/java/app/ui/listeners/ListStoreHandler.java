package app.ui.listeners;

import app.function.UnaryFunction;
import com.elrenix.tvplayer.ui.files.FileSelectionActivity;

import java.util.List;

/**
 * Stores the delivered list as the activity's subtitles.
 */
public final class ListStoreHandler extends kotlin.jvm.internal.Lambda implements UnaryFunction {

    public final FileSelectionActivity activity;

    public ListStoreHandler(FileSelectionActivity fileSelectionActivity) {
        super(1);
        this.activity = fileSelectionActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        List list = (List) obj;
        // Null is replaced by a4.u_2.d, so this handler never assigns null to subtitles.
        if (list == null) {
            list = a4.u_2.d;
        }
        this.activity.subtitles = list;
        return kotlin.Unit.INSTANCE;
    }
}

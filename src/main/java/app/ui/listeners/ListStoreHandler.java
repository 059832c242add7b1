/*
 * Stores a received subtitle list on FileSelectionActivity; it sets no other state and updates no
 * view.
 */
package app.ui.listeners;

import app.function.UnaryFunction;
import com.elrenix.tvplayer.ui.files.FileSelectionActivity;

import java.util.List;

public final class ListStoreHandler extends kotlin.jvm.internal.Lambda implements UnaryFunction {

    public final FileSelectionActivity activity;

    public ListStoreHandler(FileSelectionActivity fileSelectionActivity) {
        super(1);
        this.activity = fileSelectionActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        List list = (List) obj;
        // Null is replaced by kotlin.collections.CollectionsKt.emptyList(), so this handler never assigns null to subtitles.
        if (list == null) {
            list = kotlin.collections.CollectionsKt.emptyList();
        }
        // Each call replaces the previous list outright rather than merging into it.
        this.activity.subtitles = list;
        return kotlin.Unit.INSTANCE;
    }
}

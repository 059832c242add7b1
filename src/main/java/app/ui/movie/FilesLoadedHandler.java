/*
 * Turns a loaded list of VodFileOption entries into what the fragment's file list shows. Season
 * and episode entries are dropped and the rest keep their order. When the isHensoftTheme flag is
 * set, blank rows are added first. The result is submitted to the fragment's adapter, and a hint
 * line reports how many real entries were found. The adapter must already be assigned, or the call
 * throws.
 */
package app.ui.movie;

import kotlin.jvm.internal.Intrinsics;
import android.widget.TextView;

import callbacks.IndexedCallback;

import com.elrenix.tvplayer.data.models.VodFileOption;

import java.util.ArrayList;
import java.util.List;

/** List loaded → submit to adapter */
public final class FilesLoadedHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final MovieFileListFragment fragment;

    public FilesLoadedHandler(MovieFileListFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        List list = (List) obj;
        Intrinsics.checkNotNull(list);
        ArrayList destination = new ArrayList();
        for (Object element : list) {
            VodFileOption vodFileOption = (VodFileOption) element;
            boolean keep = true;
            // An entry is kept only if it is neither a season nor an episode.
            if (vodFileOption.isSeason()) {
                keep = false;
            }
            if (keep && !vodFileOption.isEpisode()) {
                destination.add(element);
            }
        }
        ArrayList allItemsToDisplay = destination;
        MovieFileListFragment fragment = this.fragment;

        if (fragment.isHensoftTheme) {
            // Pad with empty placeholder rows up to 14 entries.
            ArrayList mutableList = a4.s_2.c0(destination);
            int minVisibleRecords = 14;
            // Example: 5 kept entries need max(0, 14 - 5) = 9 placeholders, which makes 14 rows.
            // 20 entries give max(0, -6) = 0, so longer lists are never trimmed.
            int paddingNeeded = Math.max(0, minVisibleRecords - mutableList.size());

            for (int i = 0; i < paddingNeeded; i++) {
                // Each placeholder's first field carries its loop index (_empty_0, _empty_1, …),
                // so no two padding rows share it.
                mutableList.add(new VodFileOption("_empty_" + i, "", "", "", "video", "", "", "", "", "", "", "0", false, false, "", "", "", null));
            }
            allItemsToDisplay = mutableList;
        }

        androidx.recyclerview.widget.ListAdapter adapter = fragment.fileAdapter;
        if (adapter != null) {
            adapter.submitList(allItemsToDisplay, new IndexedCallback(10, fragment));
        } else {
            // If the adapter was never assigned, this throws an uninitialized-property error
            // before any list is submitted.
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        TextView textView = fragment.bottomHint;
        if (textView != null) {
            // The count comes from the filtered list, not the padded one, so placeholders are
            // never counted. For example, 5 real entries padded to 14 rows still report FOUND 5.
            textView.setText("PAGE 1 OF 1. FOUND " + destination.size() + " RECORDINGS.");
        }
        return kotlin.Unit.INSTANCE;
    }
}

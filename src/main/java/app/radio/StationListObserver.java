/*
 * Hands each new station list to the adapter, with a g_2 built from the fragment, 5 and the list
 * as the commit callback. It then writes a count label that compares the list's size with the full
 * stationList held by the view model.
 */
package app.radio;

import kotlin.jvm.internal.Intrinsics;
import android.widget.TextView;

import androidx.media3.common.util.g_2;
import androidx.recyclerview.widget.ListAdapter;

import app.text.Strings;

import java.util.List;

/**
 * Submits the station list to the adapter and updates the station count.
 */
public final class StationListObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
        public final RadioFragment fragment;
        public StationListObserver(RadioFragment _fragment) {
            super(1);
            this.fragment = _fragment;
        }

        @Override public Object invoke(Object obj) {
            List list = ((List) obj);
            ListAdapter stationAdapter = fragment.stationAdapter;
            if (stationAdapter != null) {
                // ListAdapter diffs the list off the main thread and runs the callback only after
                // the new list is committed, while the label below is set straight away.
                stationAdapter.submitList(list, new g_2(
                        this.fragment, 5, list));
                int size = list.size();
                RadioViewModel radioViewModel = this.fragment.viewModel;
                int size2;
                if (radioViewModel != null) {
                    size2 = radioViewModel.stationList.size();
                    TextView textView = this.fragment.stationCount;
                    if (textView != null) {
                        String str;
                        // Equal sizes mean nothing is filtered out. For example, 12 of 12 gives
                        // pluralize(12, " stations"), while 5 shown out of 12 gives "5 of 12
                        // stations".
                        if (size == size2) {
                            str = Strings.pluralize(size, " stations");
                        } else {
                            str = size + " of " + size2 + " stations";
                        }
                        textView.setText(str);
                        return kotlin.Unit.INSTANCE;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("stationCount");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("stationAdapter");
            throw null;
        }
}

/*
 * A Runnable posted to settle focus in the content list after rows change. It passes its captured
 * offset, count, time, anchor view, adapter, query and keep-focus flag to
 * VodRowViewFragment.tryRestoreFocus, and does nothing when that returns false. Otherwise it picks
 * a row index in its window list and asks the list for the view holder at that adapter position,
 * then requests focus on its item view. A row that is not laid out yields no holder and is
 * skipped. A closing check then makes sure some child of the list, or the list itself, holds
 * focus.
 */
package app.vod.ui;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import app.ui.listeners.FileOptionsAdapter;

import com.elrenix.tvplayer.data.models.VodFileOption;

import java.util.List;
import java.util.ListIterator;

/**
 * Posted focus settle for the content list of [VodRowViewFragment]. Once
 * [VodRowViewFragment.tryRestoreFocus] accepts the captured state, it focuses
 * the last named row ([reverseSearch]), the first named row ([fallbackFirst]),
 * or the row whose id is [targetId] (else the first named row). If no row holds
 * focus afterwards, the first named row, or else the list itself, takes it.
 */
public final class FocusRestoreRunnable3 implements Runnable {
    /**
     * Read only when reverseSearch is false. When true, targetId is ignored and the first named
     * row is chosen.
     */
    public final boolean fallbackFirst;
    /**
     * Used only when both reverseSearch and fallbackFirst are false. A null value chooses no row
     * in that step, which leaves placement to the closing check.
     */
    public final String targetId;
    public final VodRowViewFragment fragment;
    /**
     * Indexes found in this list are used directly as adapter positions of fragment.contentList.
     */
    public final List<? extends VodFileOption> window;
    /**
     * anchorView, timeMillis, query, offset, count, callback and keepFocus are used here only as
     * arguments to tryRestoreFocus.
     */
    public final View anchorView;
    public final long timeMillis;
    public final int offset;
    public final FileOptionAdapter callback;
    public final boolean keepFocus;
    public final String query;
    public final int count;
    public final boolean reverseSearch;

    public FocusRestoreRunnable3(
            boolean reverseSearch,
            List<? extends VodFileOption> window,
            VodRowViewFragment fragment,
            boolean fallbackFirst,
            String targetId,
            boolean keepFocus,
            View anchorView,
            long timeMillis,
            String query,
            int offset,
            int count,
            FileOptionAdapter callback) {
        this.reverseSearch = reverseSearch;
        this.window = window;
        this.fragment = fragment;
        this.fallbackFirst = fallbackFirst;
        this.targetId = targetId;
        this.keepFocus = keepFocus;
        this.anchorView = anchorView;
        this.timeMillis = timeMillis;
        this.query = query;
        this.offset = offset;
        this.count = count;
        this.callback = callback;
    }

    @Override
    public final void run() {
        boolean kf = keepFocus;
        View anchor = anchorView;
        long now = timeMillis;
        String desc = query;
        int off = offset;
        int cnt = count;
        FileOptionAdapter srv = callback;
        // Focus is settled only when the fragment accepts the captured state.
        if (VodRowViewFragment.tryRestoreFocus(off, cnt, now, anchor, srv, fragment, desc, kf)) {
            int idx = -1;
            if (reverseSearch) {
                // The iterator starts past the end, so previous() walks backwards. After
                // previous() returns the element at k, nextIndex() is k, which is why it yields
                // the match. Example: names ["", "S1", ""] give idx 1.
                ListIterator<? extends VodFileOption> iter = window.listIterator(window.size());
                while (iter.hasPrevious()) {
                    // Rows whose name is empty are never chosen as focus targets in any of the
                    // searches below.
                    if (iter.previous().getName().length() > 0) {
                        idx = iter.nextIndex();
                        break;
                    }
                }
                if (idx >= 0) {
                    RecyclerView contentList = fragment.contentList;
                    if (contentList == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("contentList");
                        throw null;
                    }
                    // findViewHolderForAdapterPosition returns null when the row at idx is not
                    // currently laid out. In that case nothing is focused here and the closing
                    // check applies.
                    RecyclerView.ViewHolder holderS = contentList.findViewHolderForAdapterPosition(idx);
                    if (holderS != null) {
                        View itemViewS = holderS.itemView;
                        if (itemViewS != null) itemViewS.requestFocus();
                    }
                }
            } else {
                if (fallbackFirst) {
                    idx = -1;
                    int i = 0;
                    for (VodFileOption f : window) {
                        if (f.getName().length() > 0) {
                            idx = i;
                            break;
                        }
                        i++;
                    }
                } else {
                    // Example: ids [a, b, c] with names [x, "", z] and targetId b. Row b has an
                    // empty name, so the first loop finds nothing and the second loop picks index
                    // 0.
                    String target = this.targetId;
                    if (target != null) {
                        idx = -1;
                        int i = 0;
                        for (VodFileOption f : window) {
                            if (Intrinsics.areEqual(f.getId(), target) && f.getName().length() > 0) {
                                idx = i;
                                break;
                            }
                            i++;
                        }
                        if (idx < 0) {
                            idx = -1;
                            int j = 0;
                            for (VodFileOption f2 : window) {
                                if (f2.getName().length() > 0) {
                                    idx = j;
                                    break;
                                }
                                j++;
                            }
                        }
                    }
                }
                if (idx >= 0) {
                    RecyclerView contentList = fragment.contentList;
                    if (contentList == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("contentList");
                        throw null;
                    }
                    RecyclerView.ViewHolder holderS = contentList.findViewHolderForAdapterPosition(idx);
                    if (holderS != null) {
                        View itemViewS = holderS.itemView;
                        if (itemViewS != null) itemViewS.requestFocus();
                    }
                }
            }
            RecyclerView focusList = fragment.contentList;
            if (focusList == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentList");
                throw null;
            }
            // This check runs after every branch, including when no index matched or the holder
            // was missing. If no child of the list holds focus, it tries the first named row
            // again.
            if (focusList.getFocusedChild() == null) {
                int tail = -1;
                int ti = 0;
                for (VodFileOption f : window) {
                    if (f.getName().length() > 0) {
                        tail = ti;
                        break;
                    }
                    ti++;
                }
                View cand = null;
                if (tail >= 0) {
                    RecyclerView tailList = fragment.contentList;
                    if (tailList == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("contentList");
                        throw null;
                    }
                    RecyclerView.ViewHolder tailHolderT = tailList.findViewHolderForAdapterPosition(tail);
                    cand = tailHolderT != null ? tailHolderT.itemView : null;
                }
                // requestFocus returns false when the view cannot take focus, so the list itself
                // is focused in that case too. The log records the index that was tried, or -1
                // when no row had a name.
                if (cand == null || !cand.requestFocus()) {
                    View container = fragment.contentList;
                    if (container == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("contentList");
                        throw null;
                    }
                    container.requestFocus();
                    Log.w("ShowBoxSeasonFocus", "classic tail=container " + "pos=" + tail);
                }
            }
        }
    }
}

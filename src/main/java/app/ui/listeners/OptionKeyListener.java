/*
 * Maps remote-control keys on a file option row to the adapter's callbacks, handling key-down
 * events only. Up on the first named option fires onDownloadClick and Down on the last named
 * option fires onRetryClick. Left fires onWatchedToggle and Right fires onPlayClick. Centre or
 * Enter select the row through onOptionClick. Returning true consumes the key so default focus
 * movement does not run; returning false lets it run.
 */
package app.ui.listeners;

import kotlin.jvm.internal.Intrinsics;
import android.view.KeyEvent;

import kotlin.jvm.functions.Function0;
import com.elrenix.tvplayer.data.models.VodFileOption;

import java.util.List;
import java.util.ListIterator;

public final class OptionKeyListener implements android.view.View.OnKeyListener {

    public final FileOptionsAdapter.FileOptionViewHolder holder;

    public final FileOptionsAdapter adapter;

    public OptionKeyListener(FileOptionsAdapter.FileOptionViewHolder fileOptionViewHolder, FileOptionsAdapter fileOptionsAdapter) {
        this.holder = fileOptionViewHolder;
        this.adapter = fileOptionsAdapter;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(android.view.View view, int i, KeyEvent keyEvent) {
        FileOptionsAdapter.FileOptionViewHolder fileOptionViewHolder = this.holder;
        Intrinsics.checkNotNullParameter(fileOptionViewHolder, "$holder");
        FileOptionsAdapter this$0 = this.adapter;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // 0 is KeyEvent.ACTION_DOWN; every other action returns false, so a release never fires a
        // callback a second time.
        if (keyEvent.getAction() != 0) {
            return false;
        }
        switch (i) {
            // 19 is KEYCODE_DPAD_UP; 20 below is KEYCODE_DPAD_DOWN.
            case 19: {
                // Up on the first named option
                Function0<kotlin.Unit> nullaryFunction = this$0.onDownloadClick;
                if (nullaryFunction == null) {
                    return false;
                }
                int i2 = fileOptionViewHolder.getBindingAdapterPosition();
                if (i2 == -1) {
                    return false;
                }
                List currentList = this$0.getCurrentList();
                Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
                // Options with an empty name don't count. E.g. names ["", "", "720p"] give
                // firstIndex 2, so Up from row 2 triggers download while Up from any other row
                // moves focus normally.
                int firstIndex = -1;
                int i3 = 0;
                for (VodFileOption option : (List<VodFileOption>) currentList) {
                    if (option.getName().length() > 0) {
                        firstIndex = i3;
                        break;
                    }
                    i3++;
                }
                if (i2 == firstIndex) {
                    nullaryFunction.invoke();
                    return true;
                }
                return false;
            }
            case 20: {
                // Down on the last named option
                Function0<kotlin.Unit> nullaryFunction2 = this$0.onRetryClick;
                if (nullaryFunction2 == null) {
                    return false;
                }
                int i2 = fileOptionViewHolder.getBindingAdapterPosition();
                if (i2 == -1) {
                    return false;
                }
                List currentList = this$0.getCurrentList();
                Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
                int lastIndex = -1;
                // Walks backward from the end. After previous() returns the element at index k,
                // nextIndex() is k, so e.g. ["720p", "1080p", ""] gives lastIndex 1.
                ListIterator listIterator = currentList.listIterator(currentList.size());
                while (listIterator.hasPrevious()) {
                    if (((VodFileOption) listIterator.previous()).getName().length() > 0) {
                        lastIndex = listIterator.nextIndex();
                        break;
                    }
                }
                // A list with no named option leaves lastIndex at -1, which never equals a valid
                // position, so the key falls through.
                if (i2 == lastIndex) {
                    nullaryFunction2.invoke();
                    return true;
                }
                return false;
            }
            // 21 and 22 are DPAD_LEFT and DPAD_RIGHT; each is consumed only when its callback is
            // set.
            case 21: {
                Function0<kotlin.Unit> nullaryFunction3 = this$0.onWatchedToggle;
                if (nullaryFunction3 != null) {
                    nullaryFunction3.invoke();
                    return true;
                }
                return false;
            }
            case 22: {
                Function0<kotlin.Unit> nullaryFunction4 = this$0.onPlayClick;
                if (nullaryFunction4 != null) {
                    nullaryFunction4.invoke();
                    return true;
                }
                return false;
            }
            // 23 is DPAD_CENTER and 66 is ENTER. Both are always consumed, even when the position
            // is -1 or the name is empty and nothing is invoked.
            case 23:
            case 66: {
                int aPos = fileOptionViewHolder.getBindingAdapterPosition();
                if (aPos != -1) {
                    VodFileOption item = (VodFileOption) this$0.getCurrentList().get(aPos);
                    if (item.getName().length() > 0) {
                        this$0.onOptionClick.invoke(item);
                    }
                }
                return true;
            }
            default:
                return false;
        }
    }
}

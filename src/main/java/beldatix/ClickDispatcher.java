/*
 * One click listener serves four click sources, and kind decides how target and payload are cast
 * and used. Kind 0 forwards an album to its adapter's click callback. Kind 1 selects a letter in
 * the alphabet adapter and reports the item and its position. Kind 2 runs a confirm action and
 * then dismisses its dialog. Any other value forwards a file option to the holder's callback.
 * Callers must pair each kind with matching target and payload types, because a mismatch throws
 * ClassCastException only when the click arrives.
 */
package beldatix;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import app.function.BinaryFunction;
import app.function.NullaryFunction;
import app.settings.SettingsFragment;
import app.vod.ui.FileOptionAdapter;
import com.elrenix.tvplayer.data.models.AudioAlbum;
import com.elrenix.tvplayer.data.models.VodFileOption;
import karaoke.KaraokeAlphabetAdapter;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object payload;
    public final Object target;

    public ClickDispatcher(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    public void onClick(View view) {
        int i = this.kind;
        Object payload = this.payload;
        Object target = this.target;
        // kind selects the click source: album row, alphabet letter, confirm dialog, file option
        switch (i) {
            case 0:
                AudioAlbumAdapter audioAlbumAdapter = (AudioAlbumAdapter) target;
                AudioAlbum audioAlbum = (AudioAlbum) payload;
                Intrinsics.checkNotNullParameter(audioAlbumAdapter, "this$0");
                Intrinsics.checkNotNull(audioAlbum);
                audioAlbumAdapter.onItemClick.invoke(audioAlbum);
                break;
            case 1:
                RecyclerView.ViewHolder letterViewHolder = (KaraokeAlphabetAdapter.LetterViewHolder) target;
                KaraokeAlphabetAdapter alphabetAdapter = (KaraokeAlphabetAdapter) payload;
                Intrinsics.checkNotNullParameter(letterViewHolder, "$holder");
                Intrinsics.checkNotNullParameter(alphabetAdapter, "this$0");
                int position = letterViewHolder.getBindingAdapterPosition();
                // A holder with no binding position (-1) ignores the click, so neither the
                // selection nor the callback ever receives an invalid index.
                if (position != -1) {
                    // The selection is updated before the callback runs.
                    alphabetAdapter.setSelectedPosition(position);
                    // The item is read from the adapter's current list at the current binding
                    // position. That position can differ from the one the row was first bound at.
                    Object item = alphabetAdapter.getCurrentList().get(position);
                    Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
                    ((BinaryFunction) alphabetAdapter.onItemClick).apply2(item, Integer.valueOf(position));
                }
                break;
            case 2:
                int dialogId = SettingsFragment.DIALOG_ID;
                NullaryFunction nullaryFunction = (NullaryFunction) target;
                Dialog dialog = (Dialog) payload;
                Intrinsics.checkNotNullParameter(nullaryFunction, "$onConfirm");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                // The confirm action runs before dismiss, so if it throws, the dialog stays open.
                nullaryFunction.invoke();
                dialog.dismiss();
                break;
            default:
                FileOptionAdapter.FileOptionViewHolder fileOptionViewHolder = (FileOptionAdapter.FileOptionViewHolder) target;
                VodFileOption vodFileOption = (VodFileOption) payload;
                int viewType = FileOptionAdapter.FileOptionViewHolder.VIEW_TYPE;
                Intrinsics.checkNotNullParameter(fileOptionViewHolder, "this$0");
                Intrinsics.checkNotNullParameter(vodFileOption, "$fileOption");
                fileOptionViewHolder.onFileClick.invoke(vodFileOption);
                break;
        }
    }
}

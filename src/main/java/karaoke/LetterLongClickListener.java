/*
 * Long-click handler for song rows. It looks up the song at the holder's current binding position
 * in the adapter's list and passes it to the adapter's onSongLongClick callback.
 */
package karaoke;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import app.function.UnaryFunction;

public final class LetterLongClickListener implements View.OnLongClickListener {
    public final KaraokeSongAdapter.SongViewHolder holder;
    public final KaraokeSongAdapter adapter;

    public LetterLongClickListener(KaraokeSongAdapter.SongViewHolder holder, KaraokeSongAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final boolean onLongClick(View it) {
        RecyclerView.ViewHolder holder = this.holder;
        KaraokeSongAdapter adapter = this.adapter;
        int position = holder.getBindingAdapterPosition();
        // -1 means the holder has no binding position, such as while its row is being removed, so
        // no callback runs.
        if (position != -1) {
            Object song = adapter.getCurrentList().get(position);
            Intrinsics.checkNotNullExpressionValue(song, "getItem(...)");
            ((UnaryFunction) adapter.onSongLongClick).invoke(song);
        }
        // Returning true consumes the long press even when no song was found, so no normal click
        // follows it.
        return true;
    }
}

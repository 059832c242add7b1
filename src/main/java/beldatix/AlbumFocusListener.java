/*
 * Reacts to focus changes on one album row. When the row gains focus and still has a binding
 * position, it records that position on the adapter and passes the album and position to the
 * adapter's onItemAction callback. It then restyles the row. In compact layout it swaps the
 * background, text colour and shadow; otherwise it scales and raises the row. The holder, adapter
 * and album are captured when the adapter binds the row, so each bind installs a fresh listener
 * for the album shown.
 */
package beldatix;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.data.models.AudioAlbum;

public final class AlbumFocusListener implements View.OnFocusChangeListener {
    public final AudioAlbumAdapter.AlbumViewHolder holder;
    public final AudioAlbumAdapter owner;
    public final AudioAlbum album;

    public AlbumFocusListener(AudioAlbumAdapter.AlbumViewHolder albumViewHolder, AudioAlbumAdapter audioAlbumAdapter, AudioAlbum audioAlbum) {
        this.holder = albumViewHolder;
        this.owner = audioAlbumAdapter;
        this.album = audioAlbum;
    }

    public final void onFocusChange(View view, boolean z) {
        AudioAlbumAdapter.AlbumViewHolder holder = this.holder;
        AudioAlbumAdapter audioAlbumAdapter = this.owner;
        Intrinsics.checkNotNullParameter(holder, "$holder");
        Intrinsics.checkNotNullParameter(audioAlbumAdapter, "this$0");
        int position = holder.getBindingAdapterPosition();
        // -1 is RecyclerView's NO_POSITION, returned while the row is not bound to an adapter
        // position. Losing focus never updates focusedPosition or calls the callback.
        if (position != -1 && z) {
            audioAlbumAdapter.focusedPosition = position;
            AudioAlbum audioAlbum = this.album;
            Intrinsics.checkNotNull(audioAlbum);
            audioAlbumAdapter.onItemAction.apply2(audioAlbum, Integer.valueOf(position));
        }
        if (audioAlbumAdapter.compactLayout) {
            TextView artist = holder.artist;
            TextView name = holder.name;
            holder.itemView.setBackgroundResource(z ? R.drawable.hs_row_focused : R.drawable.hs_row_week_nodate);
            if (z) {
                name.setTextColor(-16766876);
                artist.setTextColor(-16766876);
                name.setShadowLayer(1.0f, 0.0f, 1.0f, -1);
                artist.setShadowLayer(1.0f, 0.0f, 1.0f, -1);
                // Returning here means compact rows are never scaled. The non-compact branch below
                // is the only place this listener changes scale or elevation.
                return;
            }
            name.setTextColor(-1);
            artist.setTextColor(-1);
            name.setShadowLayer(1.0f, 0.0f, -1.0f, -14730142);
            artist.setShadowLayer(1.0f, 0.0f, -1.0f, -14730142);
            return;
        }
        // A focused non-compact row grows by 4% over 150 ms and rises to elevation 4. Losing focus
        // animates it back to 1.0 and elevation 0, so the same calls both apply and undo the
        // effect.
        float f = z ? 1.04f : 1.0f;
        view.animate().scaleX(f).scaleY(f).setDuration(150L).start();
        view.setElevation(z ? 4.0f : 0.0f);
    }
}

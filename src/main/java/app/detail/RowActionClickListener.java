/*
 * Routes a click to one of three actions chosen by kind: start playback from a hero row, open a
 * favorite from a spotlight card, or pick a karaoke song by the holder's current position. The
 * roles of target and payload differ by kind, and each case casts them and checks them for null
 * before acting.
 */
package app.detail;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import app.home.cinematic.SpotlightAdapter;

import com.elrenix.tvplayer.data.models.FavoriteItem;

import karaoke.KaraokeSongAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** Click listener whose kind selects which captured target and payload the click goes to. */
public final class RowActionClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;
    public final Object payload;

    /**
     * For kind 0, target is the hero row and payload is the play callback; for kind 1, they are
     * the card holder and its item; for any other kind, they are the song holder and its adapter.
     */
    public RowActionClickListener(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                DetailRow.HeroRow row = (DetailRow.HeroRow) this.target;
                Function0 onPlay = (Function0) this.payload;
                Intrinsics.checkNotNullParameter(row, "$row");
                Intrinsics.checkNotNullParameter(onPlay, "$onPlay");
                // Play is invoked only while the row allows it.
                if (row.playEnabled) {
                    onPlay.invoke();
                    return;
                }
                return;
            case 1:
                SpotlightAdapter.CardViewHolder cardViewHolder = (SpotlightAdapter.CardViewHolder) this.target;
                FavoriteItem item = (FavoriteItem) this.payload;
                int i = SpotlightAdapter.CardViewHolder.defaultValue;
                Intrinsics.checkNotNullParameter(cardViewHolder, "this$0");
                Intrinsics.checkNotNullParameter(item, "$item");
                cardViewHolder.onItemClick.invoke(item);
                return;
            default:
                KaraokeSongAdapter.SongViewHolder songViewHolder = (KaraokeSongAdapter.SongViewHolder) this.target;
                KaraokeSongAdapter karaokeSongAdapter = (KaraokeSongAdapter) this.payload;
                Intrinsics.checkNotNullParameter(songViewHolder, "$holder");
                Intrinsics.checkNotNullParameter(karaokeSongAdapter, "this$0");
                // The position is read at click time, so a moved row picks the song shown there
                // now; -1 means the holder has no adapter position, and the click is dropped.
                int bindingAdapterPosition = songViewHolder.getBindingAdapterPosition();
                if (bindingAdapterPosition != -1) {
                    Object song = karaokeSongAdapter.getCurrentList().get(bindingAdapterPosition);
                    Intrinsics.checkNotNullExpressionValue(song, "getItem(...)");
                    ((Function1) karaokeSongAdapter.onSongClick).invoke(song);
                    return;
                }
                return;
        }
    }
}

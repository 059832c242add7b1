/*
 * Focus handler shared by two list types, with the position field acting as a mode that selects
 * the branch. Mode 0 restyles an audio category row and keeps the adapter's focusedPosition. Any
 * other value treats the row as a karaoke song row: focus moves the adapter's selectedPosition to
 * that row, restyles it and animates it. Both branches ignore rows whose binding position is -1.
 * The holder and adapter must match the mode, because each branch casts them.
 */
package beldatix;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.R;
import karaoke.KaraokeSongAdapter;

public final class ItemFocusListener implements View.OnFocusChangeListener {
    public final int position;
    public final RecyclerView.ViewHolder holder;
    public final ListAdapter adapter;

    public ItemFocusListener(RecyclerView.ViewHolder holder, ListAdapter adapter, int position) {
        this.position = position;
        this.holder = holder;
        this.adapter = adapter;
    }
    public void onFocusChange(View view, boolean z) {
        int mode = position;
        boolean keepSelected = true;
        ListAdapter listAdapter = adapter;
        RecyclerView.ViewHolder viewHolder = holder;
        // 0: audio category row, otherwise karaoke song row
        switch (mode) {
            case 0:
                AudioCategoryAdapter.CategoryViewHolder categoryViewHolder = (AudioCategoryAdapter.CategoryViewHolder) viewHolder;
                AudioCategoryAdapter audioCategoryAdapter = (AudioCategoryAdapter) listAdapter;
                Intrinsics.checkNotNullParameter(categoryViewHolder, "$holder");
                Intrinsics.checkNotNullParameter(audioCategoryAdapter, "this$0");
                int bindingPosition = categoryViewHolder.getBindingAdapterPosition();
                if (bindingPosition != -1) {
                    // Read before any write, so the focus-lost path can tell whether this row
                    // still owns focusedPosition.
                    int previousFocused = audioCategoryAdapter.focusedPosition;
                    if (z) {
                        audioCategoryAdapter.focusedPosition = bindingPosition;
                        // Only compact holders repaint their container. The selected state comes
                        // from the item view, so focus styling is applied together with the
                        // current selection.
                        if (categoryViewHolder.isCompact) {
                            categoryViewHolder.updateContainerBackground(categoryViewHolder.itemView.isSelected(), true);
                        }
                        categoryViewHolder.updateTextAndIconColors(categoryViewHolder.itemView.isSelected(), true);
                        break;
                    } else {
                        // Only the row that still owns focusedPosition resets it to -1. If another
                        // row has already recorded its focus, this loss leaves that value alone.
                        if (previousFocused == bindingPosition) {
                            audioCategoryAdapter.focusedPosition = -1;
                        }
                        if (categoryViewHolder.isCompact) {
                            categoryViewHolder.updateContainerBackground(categoryViewHolder.itemView.isSelected(), false);
                        }
                        categoryViewHolder.updateTextAndIconColors(categoryViewHolder.itemView.isSelected(), false);
                    }
                }
                break;
            default:
                KaraokeSongAdapter.SongViewHolder songViewHolder = (KaraokeSongAdapter.SongViewHolder) viewHolder;
                KaraokeSongAdapter karaokeSongAdapter = (KaraokeSongAdapter) listAdapter;
                Intrinsics.checkNotNullParameter(songViewHolder, "$holder");
                Intrinsics.checkNotNullParameter(karaokeSongAdapter, "this$0");
                int songPosition = songViewHolder.getBindingAdapterPosition();
                if (songPosition == -1) {
                    break;
                } else {
                    View songContainer = songViewHolder.songContainer;
                    if (z) {
                        int previousSelected = karaokeSongAdapter.selectedPosition;
                        karaokeSongAdapter.selectedPosition = songPosition;
                        // The previously selected row is refreshed with a "selection" payload only
                        // when it is a valid index different from this one. For example, previous
                        // 3, new 5 and 10 items notify row 3, while a previous value of -1
                        // notifies nothing.
                        if (previousSelected >= 0 && previousSelected < karaokeSongAdapter.getItemCount() && previousSelected != songPosition) {
                            karaokeSongAdapter.notifyItemChanged(previousSelected, "selection");
                        }
                        songContainer.setSelected(true);
                        songViewHolder.selected = true;
                        songViewHolder.updateTextColors(true);
                    } else {
                        // On focus loss the container stays selected only if this row is still the
                        // adapter's selectedPosition. For example, selectedPosition 5 with this
                        // row at 5 keeps it selected. The holder's selected flag is cleared either
                        // way, and text colours follow the container state.
                        if (songPosition != karaokeSongAdapter.selectedPosition) {
                            keepSelected = false;
                        }
                        songContainer.setSelected(keepSelected);
                        songViewHolder.selected = false;
                        songViewHolder.updateTextColors(songContainer.isSelected());
                    }
                    // Compact rows swap the background and stretch the whole row. Other rows scale
                    // uniformly and gain elevation instead.
                    if (karaokeSongAdapter.compactMode) {
                        View itemView = songViewHolder.itemView;
                        ViewGroup viewGroup = !(itemView instanceof ViewGroup) ? null : (ViewGroup) itemView;
                        View childAt = viewGroup != null ? viewGroup.getChildAt(0) : null;
                        if (z) {
                            songViewHolder.itemView.setBackgroundResource(R.drawable.hs_row_focused);
                            // The row grows 15% in height and 1% in width over 100 ms.
                            songViewHolder.itemView.animate().scaleY(1.15f).scaleX(1.01f).setDuration(100L).start();
                            // counter-scale the first child so its content keeps its size
                            if (childAt != null) {
                                ViewPropertyAnimator animate = childAt.animate();
                                if (animate != null) {
                                    // Because 1.15 × 0.86956525 ≈ 1.0 and 1.01 × 0.990099 ≈ 1.0,
                                    // the first child ends near its original size. Without a first
                                    // child, only the row scales.
                                    ViewPropertyAnimator viewPropertyAnimatorScaleY = animate.scaleY(0.86956525f);
                                    if (viewPropertyAnimatorScaleY != null) {
                                        ViewPropertyAnimator viewPropertyAnimatorScaleX = viewPropertyAnimatorScaleY.scaleX(0.990099f);
                                        if (viewPropertyAnimatorScaleX != null) {
                                            ViewPropertyAnimator viewPropertyAnimatorDuration = viewPropertyAnimatorScaleX.setDuration(100L);
                                            if (viewPropertyAnimatorDuration != null) {
                                                viewPropertyAnimatorDuration.start();
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Losing focus restores the rest background and animates both the row
                            // and its first child back to scale 1.0.
                            songViewHolder.itemView.setBackgroundResource(R.drawable.hs_row_week_nodate);
                            songViewHolder.itemView.animate().scaleY(1.0f).scaleX(1.0f).setDuration(100L).start();
                            if (childAt != null) {
                                ViewPropertyAnimator animate2 = childAt.animate();
                                if (animate2 != null) {
                                    ViewPropertyAnimator viewPropertyAnimatorScaleY2 = animate2.scaleY(1.0f);
                                    if (viewPropertyAnimatorScaleY2 != null) {
                                        ViewPropertyAnimator viewPropertyAnimatorScaleX2 = viewPropertyAnimatorScaleY2.scaleX(1.0f);
                                        if (viewPropertyAnimatorScaleX2 != null) {
                                            ViewPropertyAnimator viewPropertyAnimatorDuration2 = viewPropertyAnimatorScaleX2.setDuration(100L);
                                            if (viewPropertyAnimatorDuration2 != null) {
                                                viewPropertyAnimatorDuration2.start();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Non-compact song rows grow by 2% over 150 ms and rise to elevation 2
                        // while focused. Both values return to rest when focus leaves.
                        float f = z ? 1.02f : 1.0f;
                        songViewHolder.itemView.animate().scaleX(f).scaleY(f).setDuration(150L).start();
                        songViewHolder.itemView.setElevation(z ? 2.0f : 0.0f);
                    }
                }
                break;
        }
    }
}

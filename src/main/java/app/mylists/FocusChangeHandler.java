/*
 * Provides one focus listener that picks its behavior from kind. Kind 0 animates a favorites card
 * and reports it, and kind 1 restyles a settings text view. Any other value, including the 2 set
 * by the two-argument constructor, swaps a VOD row container's background. target holds the owning
 * holder or fragment and is cast according to kind, so kind and target type must match or the cast
 * fails on the first focus change.
 */
package app.mylists;

import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import app.settings.SettingsFragment;
import app.vod.ui.RowAdapter;
import app.vod.ui.VodRowViewFragment;

import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.data.models.FavoriteItem;

public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final int kind;
    public final View boundView;
    public final Object target;

    public FocusChangeHandler(View boundView, VodRowViewFragment target) {
        this.kind = 2;
        this.boundView = boundView;
        this.target = target;
    }

    public FocusChangeHandler(Object target, View boundView, int kind) {
        this.kind = kind;
        this.target = target;
        this.boundView = boundView;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        View boundView = this.boundView;
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                FavoritesAdapter.FavoriteViewHolder holder = (FavoritesAdapter.FavoriteViewHolder) target;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(boundView, "$itemView");
                View overlay = holder.focusOverlay;
                // Pending animations are cancelled first, so rapid focus moves start from the
                // current values instead of queuing. The overlay fades over 120 ms and the card
                // scales to 1.05 over 150 ms, while elevation jumps to 8 without animation.
                overlay.animate().cancel();
                ViewPropertyAnimator animator = overlay.animate();
                animator.alpha(hasFocus ? 1.0F : 0.0F).setDuration(120L).start();
                float scale;
                if (hasFocus) {
                    scale = 1.05F;
                } else {
                    scale = 1.0F;
                }

                float elevation;
                if (hasFocus) {
                    elevation = 8.0F;
                } else {
                    elevation = 0.0F;
                }

                view.animate().cancel();
                view.animate().scaleX(scale).scaleY(scale).setDuration(150L).start();
                view.setElevation(elevation);
                if (hasFocus) {
                    // The item comes from the tag set during bind, and the position is the
                    // holder's binding adapter position at focus time. Nothing is reported when
                    // focus is lost or when the tag is not a FavoriteItem.
                    Object tag = boundView.getTag();
                    FavoriteItem item = null;
                    if (tag instanceof FavoriteItem) {
                        item = (FavoriteItem) tag;
                    }

                    if (item != null) {
                        Integer position = holder.getBindingAdapterPosition();
                        holder.onItemFocused.invoke(item, position);
                    }
                }
                return;
            }
            case 1: {
                SettingsFragment fragment = (SettingsFragment) target;
                TextView textView = (TextView) boundView;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(textView, "$this_apply");
                // Only a GradientDrawable background gets the 2-pixel accent stroke on focus and a
                // zero-width stroke afterwards; other backgrounds are left alone. The text color
                // still switches between primary and secondary either way.
                Drawable background = view.getBackground();
                GradientDrawable drawable;
                if (background instanceof GradientDrawable) {
                    drawable = (GradientDrawable) background;
                } else {
                    drawable = null;
                }

                if (hasFocus) {
                    if (drawable != null) {
                        drawable.setStroke(2, fragment.accentColor);
                    }

                    Context context = textView.getContext();
                    textView.setTextColor(ContextCompat.getColor(context, R.color.text_primary));
                } else {
                    if (drawable != null) {
                        drawable.setStroke(0, 0);
                    }

                    Context context = textView.getContext();
                    textView.setTextColor(ContextCompat.getColor(context, R.color.text_secondary));
                }
                return;
            }
            default: {
                VodRowViewFragment fragment = (VodRowViewFragment) target;
                Intrinsics.checkNotNullParameter(boundView, "$container");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The fragment supplies the background for each focus state.
                // rowAdapter.onSearchFocus runs only on gaining focus, and only once the adapter
                // exists.
                boundView.setBackground(fragment.getFocusBackground(hasFocus));
                if (hasFocus) {
                    RowAdapter rowAdapter = fragment.rowAdapter;
                    if (rowAdapter != null) {
                        rowAdapter.onSearchFocus();
                    }
                }
                return;
            }
        }
    }
}

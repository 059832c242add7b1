/*
 * Focus listener whose behavior depends on kind. Kind 0 treats owner as a Context and target as a
 * TextView, draws an accent stroke on the view's GradientDrawable background, and swaps the label
 * between primary and secondary text colors. Any other kind treats owner as a SidebarCategory and
 * target as a CategoryViewHolder, then on focus may scroll the row into view and reports the
 * focused category. If owner and target do not match the kind, the casts throw ClassCastException.
 */
package app.portal;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.ui.mylists.CategoryAdapter;

import app.mylists.SidebarCategory;

public final class CategoryFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object owner;
    public final Object target;

    public CategoryFocusListener(Object owner, int kind, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int kind = this.kind;
        Object target = this.target;
        Object owner = this.owner;
        switch (kind) {
            case 0: {
                Context context = (Context) owner;
                TextView textView = (TextView) target;
                Drawable background = view.getBackground();
                // A background that is not a GradientDrawable gets no stroke change, but the text
                // color still updates.
                GradientDrawable gradientDrawable = background instanceof GradientDrawable ? (GradientDrawable) background : null;
                if (hasFocus) {
                    if (gradientDrawable != null) {
                        gradientDrawable.setStroke(2, ContextCompat.getColor(context, R.color.settings_accent_blue));
                    }
                    textView.setTextColor(ContextCompat.getColor(context, R.color.text_primary));
                } else {
                    if (gradientDrawable != null) {
                        // A width of 0 removes the stroke drawn on focus.
                        gradientDrawable.setStroke(0, 0);
                    }
                    textView.setTextColor(ContextCompat.getColor(context, R.color.text_secondary));
                }
                return;
            }
            default: {
                SidebarCategory category = (SidebarCategory) owner;
                CategoryAdapter.CategoryViewHolder holder = (CategoryAdapter.CategoryViewHolder) target;
                if (hasFocus) {
                    // Only categories with a section title ask for their full row bounds on
                    // screen; immediate is false, so the scroll need not be instant.
                    if (category.sectionTitle != null) {
                        holder.itemView.requestRectangleOnScreen(new Rect(0, 0, holder.itemView.getWidth(),
                                holder.itemView.getHeight()), false);
                    }
                    // Losing focus does nothing here; only gaining focus calls onCategoryFocused.
                    holder.onCategoryFocused.invoke(category);
                }
                return;
            }
        }
    }
}

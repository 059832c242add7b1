/*
 * Reacts to focus changes on list rows, with the row type chosen at construction by kind. A
 * focused station row grows slightly with a short animation and gains elevation. In the dateless
 * style it also swaps its background and text colors. Category rows only log focus and change
 * nothing visually.
 */
package app.radio;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.log.AppLog;
import app.vod.ui.CategoryAdapter;

import com.elrenix.tvplayer.R;

// Kind 0: holder is a StationViewHolder and adapter a StationAdapter.
// Any other kind: holder is a CategoryViewHolder and adapter a CategoryAdapter.
public final class RowFocusListener implements View.OnFocusChangeListener {

    public final int kind;
    public final RecyclerView.ViewHolder holder;
    public final androidx.recyclerview.widget.ListAdapter adapter;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
            case 0:
                StationAdapter.StationViewHolder stationViewHolder = (StationAdapter.StationViewHolder) holder;
                StationAdapter stationAdapter = (StationAdapter) adapter;
                // -1 is RecyclerView.NO_POSITION; a holder that is being removed or is not yet
                // bound gets no focus styling.
                if (stationViewHolder.getBindingAdapterPosition() != -1) {
                    // The dateless style works on itemView; other styles animate the view passed
                    // in, which is the view the listener is attached to.
                    if (stationAdapter.dateless) {
                        View itemView = stationViewHolder.itemView;
                        itemView.setBackgroundResource(hasFocus ? R.drawable.hs_row_focused
                                : R.drawable.hs_row_week_nodate);
                        // 1.02 grows the row by 2%, so a 500 px wide row becomes 510 px over 150
                        // ms; losing focus animates back to 1.0.
                        float scale = hasFocus ? 1.02f : 1.0f;
                        itemView.animate().scaleX(scale).scaleY(scale).setDuration(150L).start();
                        itemView.setElevation(hasFocus ? 2.0f : 0.0f);
                        if (hasFocus) {
                            TextView textView = stationViewHolder.nameView;
                            textView.setTextColor(-16766876);
                            textView.setShadowLayer(1.0f, 0.0f, 1.0f, -1);
                            TextView textView2 = stationViewHolder.numberView;
                            textView2.setTextColor(-16766876);
                            textView2.setShadowLayer(1.0f, 0.0f, 1.0f, -1);
                            return;
                        }
                        // These unfocused colors and shadows match the ones onBindViewHolder sets
                        // for dateless rows, so losing focus restores the bound look; change both
                        // places together.
                        TextView textView3 = stationViewHolder.nameView;
                        textView3.setTextColor(-1);
                        textView3.setShadowLayer(1.0f, 0.0f, -1.0f, -14730142);
                        TextView textView4 = stationViewHolder.numberView;
                        textView4.setTextColor(-855638017);
                        textView4.setShadowLayer(1.0f, 0.0f, -1.0f, -14730142);
                        return;
                    }
                    float rowScale = hasFocus ? 1.02f : 1.0f;
                    view.animate().scaleX(rowScale).scaleY(rowScale).setDuration(150L).start();
                    view.setElevation(hasFocus ? 2.0f : 0.0f);
                }
                return;
            default:
                CategoryAdapter.CategoryViewHolder categoryViewHolder = (CategoryAdapter.CategoryViewHolder) holder;
                CategoryAdapter categoryAdapter = (CategoryAdapter) adapter;
                int viewType = CategoryAdapter.CategoryViewHolder.VIEW_TYPE;
                // On focus gain with a bound position this branch only logs; focus loss does
                // nothing.
                if (hasFocus) {
                    int bindingAdapterPosition = categoryViewHolder.getBindingAdapterPosition();
                    if (bindingAdapterPosition != -1) {
                        AppLog.logger.log(androidx.recyclerview.widget.f_2.c("CategorySidebar: Category ",
                                bindingAdapterPosition, " focused (visual only)"));
                        return;
                    }
                    return;
                }
                return;
        }
    }

    public RowFocusListener(RecyclerView.ViewHolder holder, androidx.recyclerview.widget.ListAdapter adapter, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.adapter = adapter;
    }
}

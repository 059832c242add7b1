/*
 * Focus listener for one item row built by the row adapter. Gaining focus applies the focused
 * background and grows the row while counter-scaling its inner layout. It also switches the title
 * and info text to focused colors and shadows, enlarges the info text, and shows the date divider
 * if one exists. It then calls the adapter's onFocus and onSelect callbacks with the item. Losing
 * focus reverses all of this, except for the adapter's selected item, which keeps its focused
 * look. The divider is read from its Ref at each change, so a value stored later is still seen.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.data.models.VodItem;

public final class VodItemFocusListener implements View.OnFocusChangeListener {
    public final LinearLayout innerLayout;
    public final RowAdapter.VodItemSection section;
    public final kotlin.jvm.internal.Ref.ObjectRef dateDivider;
    public final RowAdapter adapter;
    public final VodItem item;
    /**
     * Drawable resource restored as the row background when focus leaves.
     */
    public final int normalBackground;
    /**
     * Color restored on the info text when focus leaves.
     */
    public final int normalInfoColor;

    public VodItemFocusListener(LinearLayout innerLayout, RowAdapter.VodItemSection section, kotlin.jvm.internal.Ref.ObjectRef dateDivider, RowAdapter adapter, VodItem item, int normalBackground, int normalInfoColor) {
        this.innerLayout = innerLayout;
        this.section = section;
        this.dateDivider = dateDivider;
        this.adapter = adapter;
        this.item = item;
        this.normalBackground = normalBackground;
        this.normalInfoColor = normalInfoColor;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        View inner = this.innerLayout;
        TextView titleView = section.titleView;
        TextView infoView = section.infoView;
        if (z) {
            view.setBackgroundResource(R.drawable.hs_row_focused);
            // The row grows 15% vertically and 1% horizontally over 100 ms.
            view.animate().scaleY(1.15F).scaleX(1.01F).setDuration(100L).start();
            // Counter-scale the inner layout so its content keeps its size
            if (inner != null) {
                ViewPropertyAnimator animator = inner.animate();
                if (animator != null) {
                    // 1.15 × 0.86956525 ≈ 1.0 and 1.01 × 0.990099 ≈ 1.0, so the inner content
                    // keeps its visual size while the row's background grows.
                    ViewPropertyAnimator scaledY = animator.scaleY(0.86956525F);
                    if (scaledY != null) {
                        ViewPropertyAnimator scaledX = scaledY.scaleX(0.990099F);
                        if (scaledX != null) {
                            ViewPropertyAnimator timed = scaledX.setDuration(100L);
                            if (timed != null) {
                                timed.start();
                            }
                        }
                    }
                }
            }
            titleView.setTextColor(-16766876);
            titleView.setShadowLayer(1.0F, 0.0F, 1.0F, -1);
            infoView.setTextColor(-16766876);
            infoView.setShadowLayer(1.0F, 0.0F, 1.0F, -1);
            // A pivot at x = 0 makes the 1.1 enlargement extend rightward from the left edge
            // instead of around the center.
            infoView.setPivotX(0.0F);
            infoView.setScaleX(1.1F);
            infoView.setScaleY(1.1F);
            View divider = (View) dateDivider.element;
            if (divider != null) {
                divider.setVisibility(0);
            }
            // onFocus is called before onSelect, each with the same item.
            adapter.onFocus.invoke(item);
            adapter.onSelect.invoke(item);
        } else if (!Intrinsics.areEqual(item.getId(), adapter.selectedItemId)) {
            view.setBackgroundResource(normalBackground);
            view.animate().scaleY(1.0F).scaleX(1.0F).setDuration(100L).start();
            if (inner != null) {
                ViewPropertyAnimator animator = inner.animate();
                if (animator != null) {
                    ViewPropertyAnimator scaledY = animator.scaleY(1.0F);
                    if (scaledY != null) {
                        ViewPropertyAnimator scaledX = scaledY.scaleX(1.0F);
                        if (scaledX != null) {
                            ViewPropertyAnimator timed = scaledX.setDuration(100L);
                            if (timed != null) {
                                timed.start();
                            }
                        }
                    }
                }
            }
            titleView.setTextColor(-1);
            titleView.setShadowLayer(1.0F, 0.0F, -1.0F, -14730142);
            infoView.setTextColor(normalInfoColor);
            // A zero radius removes the shadow layer.
            infoView.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
            infoView.setScaleX(1.0F);
            infoView.setScaleY(1.0F);
            View divider = (View) dateDivider.element;
            if (divider != null) {
                divider.setVisibility(8);
            }
        }
    }
}

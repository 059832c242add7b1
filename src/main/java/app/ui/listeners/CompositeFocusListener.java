/*
 * Reacts to focus changes for three unrelated screens, choosing its behaviour from the variant
 * number given at construction and reading the three untyped objects as whatever that variant
 * needs. Variant 0 styles a focused row: it scales the row, counter-scales an inner view and
 * recolours two text views. Variant 1 swaps the background drawable and text colour of the live-TV
 * favourite button held by its fragment. Any other variant recolours a settings category title
 * and, on gaining focus, posts a runnable built from the adapter and the item when that category
 * is not already selected.
 */
package app.ui.listeners;

import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;
import android.graphics.drawable.GradientDrawable;

import com.elrenix.tvplayer.R;

import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;
import app.playback2.ResumeState;
import app.settings.CategoryAdapter;
import app.settings.CategoryItem;
import app.settings.SettingsFragment;

public final class CompositeFocusListener implements android.view.View.OnFocusChangeListener {

    /**
     * Chooses the branch in onFocusChange: 0 and 1 are handled explicitly, and every other value
     * falls to the settings-category branch.
     */
    public final int variant;

    /**
     * The meaning of first, second and third depends on variant: an inner view and two TextViews
     * (0); a LiveTvFragment with focused and unfocused GradientDrawables (1); a category view
     * holder, CategoryItem and CategoryAdapter (any other). A mismatch shows up only as a
     * ClassCastException when focus changes.
     */
    public final Object first;

    public final Object second;

    public final Object third;

    public CompositeFocusListener(Object obj, Object obj2, Object obj3, int i) {
        this.variant = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(android.view.View view, boolean z) {
        switch (this.variant) {
            case 0:
                if (z) {
                    view.setBackgroundResource(R.drawable.hs_row_focused);
                    // The row grows to 1.15 × 1.01 over 100 ms. The first view is then scaled by
                    // the reciprocal factors, 1000/1150 and 200/202, so if it sits inside the row
                    // the two scales multiply back to 1 (1.15 × 0.8696 ≈ 1.0) and its content
                    // keeps its size.
                    view.animate().scaleY(1.15f).scaleX(1.01f).setDuration(100).start();
                    ((android.view.View) this.first).animate().scaleY(1000.0f / 1150.0f).scaleX(200.0f / 202.0f).setDuration(100).start();
                    ((android.view.View) this.first).setBackgroundColor(0);
                    ((android.widget.TextView) this.second).setTextColor(-16766876);
                    ((android.widget.TextView) this.second).setShadowLayer(1.0f, 0.0f, 1.0f, -1);
                    ((android.widget.TextView) this.third).setTextColor(-16766876);
                    ((android.widget.TextView) this.third).setShadowLayer(1.0f, 0.0f, 1.0f, -1);
                    return;
                }
                // Losing focus restores the unfocused background and returns both the row and the
                // inner view to scale 1.0. The text colour changes and the shadow flips to dy -1
                // instead of 1.
                view.setBackgroundResource(R.drawable.hs_row_week_nodate);
                view.animate().scaleY(1.0f).scaleX(1.0f).setDuration(100).start();
                ((android.view.View) this.first).animate().scaleY(1.0f).scaleX(1.0f).setDuration(100).start();
                ((android.view.View) this.first).setBackgroundColor(0);
                ((android.widget.TextView) this.second).setTextColor(-1);
                ((android.widget.TextView) this.second).setShadowLayer(1.0f, 0.0f, -1.0f, -15587002);
                ((android.widget.TextView) this.third).setTextColor(-1);
                ((android.widget.TextView) this.third).setShadowLayer(1.0f, 0.0f, -1.0f, -15587002);
                return;
            case 1:
                LiveTvFragment this$0 = (LiveTvFragment) this.first;
                ResumeState resumeState = LiveTvFragment.resumeState;
                // These mirror Kotlin's captured-variable null checks; a null captured value
                // throws before any view is touched.
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(this.second, "$btnFocusedBg");
                Intrinsics.checkNotNullParameter(this.third, "$btnUnfocusedBg");
                // The button comes from the fragment field, not from the view argument, so this
                // branch always restyles btnFavoriteChannel. A null field means the Kotlin
                // lateinit was never assigned and raises UninitializedPropertyAccessException.
                android.view.View view2 = this$0.btnFavoriteChannel;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnFavoriteChannel");
                    throw null;
                }
                // Focused picks second and unfocused picks third; the same two drawable instances
                // are reused on every change.
                view2.setBackground(!z ? (GradientDrawable) this.third : (GradientDrawable) this.second);
                android.widget.TextView textView = this$0.btnFavoriteChannel;
                if (textView != null) {
                    textView.setTextColor(!z ? -855638017 : -1);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("btnFavoriteChannel");
                    throw null;
                }
            default:
                CategoryAdapter.CategoryViewHolder adapterHolder = (CategoryAdapter.CategoryViewHolder) this.first;
                CategoryItem category = (CategoryItem) this.second;
                CategoryAdapter this$02 = (CategoryAdapter) this.third;
                Intrinsics.checkNotNullParameter(adapterHolder, "$holder");
                Intrinsics.checkNotNullParameter(category, "$item");
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                android.widget.TextView textView2 = adapterHolder.titleView;
                // The title colour depends on three things: focus, whether the category is LOGOUT,
                // and whether it equals the adapter's selectedCategory.
                SettingsFragment.SettingsCategory settingsCategory = category.category;
                if (z) {
                    // LOGOUT keeps settings_logout_red whether focused or not; any other focused
                    // category shows text_primary.
                    if (settingsCategory == SettingsFragment.SettingsCategory.LOGOUT) {
                        android.content.Context context = view.getContext();
                        textView2.setTextColor(ContextCompat.getColor(context, R.color.settings_logout_red));
                    } else {
                        android.content.Context context2 = view.getContext();
                        textView2.setTextColor(ContextCompat.getColor(context2, R.color.text_primary));
                    }
                    // The runnable is posted to run after the current focus dispatch, and only
                    // when focus lands on a category other than the selected one. Refocusing the
                    // selected entry posts nothing.
                    if (settingsCategory != this$02.selectedCategory) {
                        view.post(new androidx.media3.exoplayer.audio.g_2(this$02, 5, category));
                        return;
                    }
                    return;
                }
                if (settingsCategory == SettingsFragment.SettingsCategory.LOGOUT) {
                    android.content.Context context3 = view.getContext();
                    textView2.setTextColor(ContextCompat.getColor(context3, R.color.settings_logout_red));
                    return;
                } else if (settingsCategory == this$02.selectedCategory) {
                    android.content.Context context4 = view.getContext();
                    textView2.setTextColor(ContextCompat.getColor(context4, R.color.text_primary));
                    return;
                } else {
                    android.content.Context context5 = view.getContext();
                    textView2.setTextColor(ContextCompat.getColor(context5, R.color.text_secondary));
                    return;
                }
        }
    }
}

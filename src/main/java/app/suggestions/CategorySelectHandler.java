/*
 * Takes the SidebarCategory that was picked and hands its id to the activity twice: first it
 * stores the id with setSelectedCategory, then it calls selectCategory with true. It returns Unit
 * because it is a one-argument Kotlin function.
 */
package app.suggestions;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.ui.suggestions.SmartSuggestionsActivity;

import app.mylists.SidebarCategory;

public final class CategorySelectHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final SmartSuggestionsActivity activity;
    public CategorySelectHandler(SmartSuggestionsActivity suggestionsActivity) {
        super(1);
        this.activity = suggestionsActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        SidebarCategory sidebarCategory = (SidebarCategory) value;
        // A null category throws here, before the activity is touched.
        Intrinsics.checkNotNullParameter(sidebarCategory, "category");
        SmartSuggestionsActivity activity = this.activity;
        activity.setSelectedCategory(sidebarCategory.id);
        activity.selectCategory(sidebarCategory.id, true);
        return kotlin.Unit.INSTANCE;
    }
}

/*
 * One click listener class serves four kinds of row and picks its behaviour from the action code
 * given at construction. Target and extra are untyped and are cast per case, so each code must be
 * paired with the matching object types or onClick throws ClassCastException. Codes 0 to 2 have
 * their own cases, and every other code takes the season path.
 */
package karaoke;

import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.view.View;

import com.elrenix.tvplayer.data.models.ContentItem;
import com.elrenix.tvplayer.data.models.VodFileOption;

import app.log.AppLog;
import app.settings.CategoryAdapter;
import app.settings.CategoryItem;
import app.text.Strings;
import app.vod.ui.SeasonAdapter;

public final class ClickDispatcher implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final Object extra;

    public ClickDispatcher(Object target, int action, Object extra) {
        this.action = action;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            // Option row in a dialog: the option's action runs before the dialog is dismissed.
            case 0:
                OptionItem option = (OptionItem) this.target;
                Dialog dialog = (Dialog) this.extra;
                int flags = 0;
                Intrinsics.checkNotNullParameter(option, "$option");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                option.action.invoke();
                dialog.dismiss();
                return;
            case 1:
                kotlin.jvm.functions.Function1 listener = (kotlin.jvm.functions.Function1) this.extra;
                Intrinsics.checkNotNullParameter(listener, "$listener");
                // Content card: logs the item's name, then passes the item itself to the listener.
                AppLog.logger.log(Strings.concat("CardPresenter: Direct click on ", ((ContentItem) this.target).getName()));
                listener.invoke(this.target);
                return;
            case 2:
                CategoryItem item = (CategoryItem) this.target;
                CategoryAdapter adapter = (CategoryAdapter) this.extra;
                Intrinsics.checkNotNullParameter(item, "$item");
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                // Compared by reference, not equals, so onItemSelected fires only when a different
                // category object is clicked and re-clicking the current one does nothing.
                if (item.category != adapter.selectedCategory) {
                    adapter.onItemSelected.invoke(item.category);
                }
                return;
            // Any action other than 0 to 2: here target is the callback and extra is the season
            // passed to it, the reverse of case 1's roles.
            default:
                kotlin.jvm.functions.Function1 onSeasonClick = (kotlin.jvm.functions.Function1) this.target;
                VodFileOption season = (VodFileOption) this.extra;
                int i = SeasonAdapter.SeasonViewHolder.UNSET;
                Intrinsics.checkNotNullParameter(onSeasonClick, "$onSeasonClick");
                Intrinsics.checkNotNullParameter(season, "$season");
                onSeasonClick.invoke(season);
                return;
        }
    }
}

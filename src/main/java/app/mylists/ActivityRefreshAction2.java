/*
 * Behaves the same as ActivityRefreshAction: a bound zero-argument function whose invoke moves
 * focus through the activity's focusFallback and yields kotlin.Unit.INSTANCE, holding nothing but
 * the activity reference.
 */
package app.mylists;

import com.elrenix.tvplayer.ui.mylists.MyListsActivity;

public final class ActivityRefreshAction2 extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final MyListsActivity activity;

    public ActivityRefreshAction2(MyListsActivity myListsActivity) {
        super(0);
        this.activity = myListsActivity;
    }

    @Override
    public final Object invoke() {
        int marker = MyListsActivity.INIT_MARKER;
        this.activity.focusFallback();
        return kotlin.Unit.INSTANCE;
    }
}

/*
 * Handles clicks on two CategoryFragment controls, chosen by kind, with the same actions
 * FilterKeyListener gives Center/Enter for that kind.
 */
package app.vod.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class FilterTabClickListener implements View.OnClickListener {

    public final int kind;

    public final CategoryFragment fragment;

    public FilterTabClickListener(CategoryFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // kind 0 selects the ACTOR filter mode and any other value submits; a null fragment throws
        // first.
        switch (this.kind) {
            case 0: {
                CategoryFragment this$0 = this.fragment;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.selectFilter(CategoryFragment.FilterMode.ACTOR);
                return;
            }
            default: {
                CategoryFragment this$0 = this.fragment;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.submit();
                return;
            }
        }
    }
}

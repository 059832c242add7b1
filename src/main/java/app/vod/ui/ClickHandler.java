/*
 * Routes a click to one of three VodRowViewFragment actions chosen by the action code fixed at
 * construction, so one listener class serves several buttons. Code 0 toggles the view, code 1
 * opens the filter, and any other code opens the detail for the fragment's pending item.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.elrenix.tvplayer.data.models.VodItem;

public final class ClickHandler implements View.OnClickListener {
    public final int action;
    public final VodRowViewFragment fragment;

    public ClickHandler(int action, VodRowViewFragment vodRowViewFragment) {
        this.action = action;
        this.fragment = vodRowViewFragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        VodRowViewFragment vodRowViewFragment = this.fragment;
        switch (action) {
            case 0: {
                int i = VodRowViewFragment.TAG_ID;
                Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
                vodRowViewFragment.onViewToggleClick();
                break;
            }
            case 1: {
                int i = VodRowViewFragment.TAG_ID;
                Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
                vodRowViewFragment.onFilterButtonClick();
                break;
            }
            default: {
                int i = VodRowViewFragment.TAG_ID;
                Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
                // Any other code reads pendingDetailItem at click time rather than at
                // construction, and a click with no pending item does nothing.
                VodItem vodItem = vodRowViewFragment.pendingDetailItem;
                if (vodItem != null) {
                    vodRowViewFragment.openDetail(vodItem, true, true);
                }
                break;
            }
        }
    }
}

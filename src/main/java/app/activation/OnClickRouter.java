/*
 * Routes a click to one of three actions, chosen by `caseIndex`. Index 0 cancels activation on an
 * ActivationActivity, 1 loads suggestions on a SmartSuggestionsActivity, and any other index
 * reloads a VodGridFragment. `target` must be an instance of the type that index expects, or the
 * cast throws ClassCastException.
 */
package app.activation;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.elrenix.tvplayer.ui.activation.ActivationActivity;
import com.elrenix.tvplayer.ui.suggestions.SmartSuggestionsActivity;

import app.vod.ui.VodGridFragment;

public final class OnClickRouter implements android.view.View.OnClickListener {
    /**
     * Selects the switch branch in `onClick`: 0, 1, or anything else for the default branch.
     */
    public final int caseIndex;
    /**
     * The object the chosen branch casts and acts on. A null target passes the cast but fails the
     * not-null check that follows.
     */
    public final Object target;

    public OnClickRouter(int caseIndex, Object obj) {
        this.caseIndex = caseIndex;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int caseIndex = this.caseIndex;
        Object target = this.target;
        switch (caseIndex) {
            case 0:
                ActivationActivity activationActivity = (ActivationActivity) target;
                int activationMarker = ActivationActivity.NONE;
                Intrinsics.checkNotNullParameter(activationActivity, "this$0");
                activationActivity.cancelActivation("button");
                return;
            case 1:
                SmartSuggestionsActivity smartSuggestionsActivity = (SmartSuggestionsActivity) target;
                int suggestionsMarker = SmartSuggestionsActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(smartSuggestionsActivity, "this$0");
                smartSuggestionsActivity.loadSuggestions();
                return;
            default:
                VodGridFragment vodGridFragment = (VodGridFragment) target;
                int gridMarker = VodGridFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(vodGridFragment, "this$0");
                vodGridFragment.reload();
                return;
        }
    }
}

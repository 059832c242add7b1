/*
 * A no-argument callback bound to an ActivationActivity. When invoked, it completes activation at
 * once if the deferred-activation dialog is showing; otherwise it only sets
 * deferredActivationAction on the activity. In both cases it returns Unit.
 */
package app.activation;

import com.elrenix.tvplayer.ui.activation.ActivationActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DeferredActivationAction extends Lambda implements Function0
{
    public final ActivationActivity activity;

    public DeferredActivationAction(ActivationActivity activity)
    {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke()
    {
        ActivationActivity activationActivity = this.activity;
        if (activationActivity.isShowingDeferredActivationDialog)
        {
            activationActivity.completeActivation();
        }
        else
        {
            activationActivity.deferredActivationAction = true;
        }

        return Unit.INSTANCE;
    }
}

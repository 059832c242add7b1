/*
 * Deferred action run after a successful activation response. If the activity is still alive,
 * validation has not been cancelled and no navigation has happened yet, it logs and starts the
 * post-validation flow with the reason "activate-200". Otherwise it does nothing, and it returns
 * Unit in either case.
 */
package app.activation;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.ActivationResult;
import com.elrenix.tvplayer.ui.activation.ActivationActivity;

import app.function.NullaryFunction;
import app.log.AppLog;

public final class PostValidationAction extends kotlin.jvm.internal.Lambda implements NullaryFunction {
    public final ActivationActivity activity;

    public final ActivationResult result;

    public PostValidationAction(ActivationActivity activity, ActivationResult activationResult) {
        super(0);
        this.activity = activity;
        this.result = activationResult;
    }

    @Override
    public final Object invoke() {
        ActivationActivity activity = this.activity;
        // Checked at invoke time, because the activity may have finished, been destroyed,
        // cancelled validation or navigated away between scheduling and running; each of these
        // skips the flow.
        if (!activity.isFinishing() && !activity.isDestroyed() && !activity.validationCancelled && !activity.hasNavigated) {
            ActivationResult activationResult = this.result;
            Intrinsics.checkNotNullExpressionValue(activationResult, "$result");
            // The cast requires result to be an ActivationResult.Success; any other subtype throws
            // ClassCastException here, before the flow starts.
            ActivationResult.Success success = (ActivationResult.Success) activationResult;
            AppLog.INSTANCE.info("Activation successful (activate-200) \u2014 running post-validation flow");
            activity.runPostValidationFlow("activate-200");
        }
        return kotlin.Unit.INSTANCE;
    }
}

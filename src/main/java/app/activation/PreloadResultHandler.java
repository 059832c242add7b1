/*
 * Handles preload results for the activation screen. The first Loading starts the progress
 * animation toward 95, and Success or Failure marks the preload as visible and asks the activity
 * whether it can finish.
 */
package app.activation;

import com.elrenix.tvplayer.ui.activation.ActivationActivity;

public final class PreloadResultHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final ActivationActivity activity;

    public PreloadResultHandler(ActivationActivity activityVar) {
        super(1);
        this.activity = activityVar;
    }

    @Override
    public final Object invoke(Object obj) {
        ApiResult apiResult = (ApiResult) obj;
        final ActivationActivity activity = this.activity;
        if (apiResult instanceof ApiResult.Loading) {
            boolean started = activity.postValidationRunning;
            // postValidationRunning is set before the animation starts, so later Loading results
            // do not restart it.
            if (!started && !started) {
                activity.postValidationRunning = true;
                // Stored-code validation animates with a duration of 700 and a fresh code with
                // 1000; both end with DeferredActivationAction.
                if (activity.wasValidatingStored) {
                    activity.animateProgressTo(95, 700L, "Loading your channels...", new DeferredActivationAction(activity));
                } else {
                    activity.animateProgressTo(95, 1000L, "Loading your channels...", new DeferredActivationAction(activity));
                }
            }
        } else if (apiResult instanceof ApiResult.Success) {
            activity.preloadVisible = true;
            ActivationActivity.maybeFinishPreload(activity);
        } else if (apiResult instanceof ApiResult.Failure) {
            activity.preloadVisible = true;
            i5.a_2.a_3 log = i5.a_2.a;
            log.h("Preload error: null");
            ActivationActivity.maybeFinishPreload(activity);
        }
        return kotlin.Unit.INSTANCE;
    }
}

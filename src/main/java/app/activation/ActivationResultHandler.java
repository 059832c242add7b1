/*
 * Reacts to each ActivationResult emitted during activation and drives the ActivationActivity's
 * screen from it. Loading puts the activity into preload mode and hides the stored-activation
 * container, unless validation was cancelled. Success hides that container and runs the
 * post-validation flow, but first stops at a one-time warning dialog when a takeover has happened
 * at least twice. Error leaves preload mode and picks a dialog by error type. The handler reads
 * and writes the activity's fields directly and keeps a shared warned flag in RequestCounter, so
 * storedActivationContainer and activationPreferences must be set before results arrive.
 */
package app.activation;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.data.models.ActivationResult;
import com.elrenix.tvplayer.data.models.HolderInfo;
import com.elrenix.tvplayer.ui.activation.ActivationActivity;

import app.playback2.ActivationManager;
import app.playback2.RequestCounter;

/**
 * A one-argument Kotlin function object, so it can be passed wherever a Function1 listener is
 * expected; every path returns Unit.
 */
public final class ActivationResultHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    /**
     * The activity whose views, fields and dialogs every branch reads and changes; it is fixed at
     * construction.
     */
    public final ActivationActivity activity;

    public ActivationResultHandler(ActivationActivity activityVar) {
        // super(1) records the function's arity of one argument.
        super(1);
        this.activity = activityVar;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast throws ClassCastException for any object that is not an ActivationResult; a
        // null passes the cast, matches none of the branches and does nothing.
        ActivationResult activationResult = (ActivationResult) obj;
        if (activationResult instanceof ActivationResult.Loading) {
            // Once validation has been cancelled, Loading results are ignored, so the screen does
            // not go back into preload mode.
            if (!this.activity.validationCancelled) {
                this.activity.setPreloadMode(true);
                this.activity.hideStatusAndDialogs();
                View view = this.activity.storedActivationContainer;
                // The container is a late-initialised property; reaching this point before it is
                // set throws instead of quietly skipping the hide.
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("storedActivationContainer");
                    throw null;
                }
                // 8 is View.GONE, so the container is removed from layout as well as hidden.
                view.setVisibility(8);
            }
        } else if (activationResult instanceof ActivationResult.Success) {
            this.activity.hideStatusAndDialogs();
            View view = this.activity.storedActivationContainer;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("storedActivationContainer");
                throw null;
            }
            view.setVisibility(8);
            ActivationResult.Success success = (ActivationResult.Success) activationResult;
            // Only a takeover success can lead to the repeat warning; every other success goes
            // straight to the post-validation flow.
            if (success.getWasTakeover()) {
                int count = RequestCounter.counter.get();
                boolean warned = RequestCounter.enabled;
                // Warn once after repeated takeovers before continuing
                if (count >= 2 && !warned) {
                    this.activity.resetActivationState();
                    ActivationActivity activity = this.activity;
                    String str = activity.pendingStoredCode;
                    // Uses the warning text with the pending stored code filled in when one
                    // exists, or the generic wording when it is null.
                    String string = str != null ? activity.getString(R.string.takeover_repeat_warning, str) : activity.getString(R.string.takeover_repeat_warning_generic);
                    Intrinsics.checkNotNull(string);
                    String string2 = this.activity.getString(R.string.takeover_repeat_title);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    // PostValidationAction is passed as the dialog's action instead of being run
                    // here.
                    activity.showMessageDialog(string, string2, R.color.text_primary, new PostValidationAction(this.activity, activationResult));
                    // Set only after the dialog is shown and never cleared in this class, so later
                    // takeovers continue without the warning.
                    RequestCounter.enabled = true;
                    // Returning early skips runPostValidationFlow below; on this path the
                    // post-validation work is left to the dialog's action.
                    return kotlin.Unit.INSTANCE;
                }
            }
            final ActivationActivity activity2 = this.activity;
            Intrinsics.checkNotNull(activationResult);
            i5.a_2.a.a("Activation successful (activate-200) \u2014 running post-validation flow");
            // The tag string records which path started the flow.
            activity2.runPostValidationFlow("activate-200");
        } else if (activationResult instanceof ActivationResult.Error) {
            // Every error leaves preload mode before any dialog appears.
            this.activity.setPreloadMode(false);
            ActivationResult.Error error = (ActivationResult.Error) activationResult;
            switch (error.getErrorType()) {
                case ACTIVE_ELSEWHERE:
                    ActivationActivity.prepareActiveElsewhere(this.activity);
                    // Uses the holder and both takeover flags exactly as the error reports them.
                    ActivationActivity.showActiveElsewhereDialog(this.activity, error.getMessage(), error.getRetryAfterSec(), error.getHolder(), error.getTakeoverSupported(), error.getTakeoverUnsupported());
                    break;
                case TAKEOVER_DENIED: {
                    ActivationActivity.prepareActiveElsewhere(this.activity);
                    HolderInfo holder = error.getHolder();
                    // A denial falls back to the activity's last known holderInfo when the error
                    // carries no holder, and passes takeover as supported and not unsupported.
                    ActivationActivity.showActiveElsewhereDialog(this.activity, error.getMessage(), error.getRetryAfterSec(), holder == null ? this.activity.holderInfo : holder, true, false);
                    break;
                }
                case LEASE_LOST: {
                    ActivationActivity activity5 = this.activity;
                    String message = activity5.getString(R.string.activation_error_lease_lost);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    // Dismissal leads to ShowStoredActivationAction; the title is a literal
                    // string, not a resource.
                    activity5.showMessageDialog(message, "Error", R.color.error, new ShowStoredActivationAction(this.activity));
                    break;
                }
                case SERVICE_UNAVAILABLE: {
                    ActivationActivity activity6 = this.activity;
                    // Read now, so the retry action gets the mode that was in effect when the
                    // error arrived, even if the activity field changes later.
                    boolean wasValidatingStored = activity6.wasValidatingStored;
                    String message = activity6.getString(R.string.activation_error_service_unavailable);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    activity6.showMessageDialog(message, "Error", R.color.error, new RetryOrFocusAction(this.activity, wasValidatingStored));
                    break;
                }
                case NETWORK_ERROR:
                    // Network errors go through showNetworkError instead of the generic error
                    // dialog built below.
                    ActivationActivity.showNetworkError(this.activity, error.getMessage());
                    break;
                // All remaining types end up here. The inner when maps each type to a message:
                // some use the server message and fall back to a string resource when it is empty,
                // the rest always use the resource.
                default: {
                    ActivationActivity host = this.activity;
                    Intrinsics.checkNotNull(activationResult);
                    String s;
                    switch (error.getErrorType()) {
                        case INVALID_CODE:
                            s = host.getString(R.string.activation_error_invalid);
                            Intrinsics.checkNotNullExpressionValue(s, "getString(...)");
                            break;
                        case EXPIRED:
                            s = host.getString(R.string.activation_error_expired);
                            Intrinsics.checkNotNullExpressionValue(s, "getString(...)");
                            break;
                        case BLOCKED:
                            s = error.getMessage();
                            // Example: a blocked error with an empty message shows the blocked
                            // resource text; a non-empty message is shown as it is.
                            if (s.length() == 0) {
                                s = host.getString(R.string.activation_error_blocked);
                                Intrinsics.checkNotNullExpressionValue(s, "getString(...)");
                            }
                            break;
                        case PORTAL_DISABLED:
                            s = error.getMessage();
                            if (s.length() == 0) {
                                s = host.getString(R.string.activation_error_portal_disabled);
                                Intrinsics.checkNotNullExpressionValue(s, "getString(...)");
                            }
                            break;
                        case NETWORK_ERROR:
                            s = host.getString(R.string.activation_error_network);
                            Intrinsics.checkNotNullExpressionValue(s, "getString(...)");
                            break;
                        case SERVER_ERROR:
                            s = host.getString(R.string.activation_error_server);
                            Intrinsics.checkNotNullExpressionValue(s, "getString(...)");
                            break;
                        case MAC_NOT_REGISTERED:
                            s = host.getString(R.string.activation_error_mac_not_registered);
                            Intrinsics.checkNotNullExpressionValue(s, "getString(...)");
                            break;
                        case PORTAL_ERROR:
                            s = error.getMessage();
                            if (s.length() == 0) {
                                s = host.getString(R.string.activation_error_portal);
                                Intrinsics.checkNotNullExpressionValue(s, "getString(...)");
                            }
                            break;
                        case ACTIVE_ELSEWHERE:
                            s = error.getMessage();
                            if (s.length() == 0) {
                                s = host.getString(R.string.activation_error_active_elsewhere_default);
                                Intrinsics.checkNotNullExpressionValue(s, "getString(...)");
                            }
                            break;
                        case TAKEOVER_DENIED:
                            s = error.getMessage();
                            if (s.length() == 0) {
                                s = host.getString(R.string.takeover_denied_cooldown);
                                Intrinsics.checkNotNullExpressionValue(s, "getString(...)");
                            }
                            break;
                        case LEASE_LOST:
                            s = host.getString(R.string.activation_error_lease_lost);
                            Intrinsics.checkNotNullExpressionValue(s, "getString(...)");
                            break;
                        case SERVICE_UNAVAILABLE:
                            s = host.getString(R.string.activation_error_service_unavailable);
                            Intrinsics.checkNotNullExpressionValue(s, "getString(...)");
                            break;
                        case UNKNOWN:
                            s = error.getMessage();
                            if (s.length() == 0) {
                                s = host.getString(R.string.activation_error_server);
                                Intrinsics.checkNotNullExpressionValue(s, "getString(...)");
                            }
                            break;
                        // Any unlisted error type throws NoWhenBranchMatchedException instead of
                        // showing a dialog with no message.
                        default:
                            throw new kotlin.NoWhenBranchMatchedException();
                    }
                    // Retry is only offered when a stored code is being validated and one is saved
                    boolean hasStoredCode = true;
                    if (this.activity.wasValidatingStored) {
                        ActivationManager activationPreferencesHolder = this.activity.activationPreferences;
                        if (activationPreferencesHolder == null) {
                            // Throws if the preferences were never initialised, but this is only
                            // reached while a stored code is being validated.
                            Intrinsics.throwUninitializedPropertyAccessException("activationPreferences");
                            throw null;
                        }
                        String code = activationPreferencesHolder.getActivationCode();
                        if (code == null || code.length() == 0) {
                            hasStoredCode = false;
                        }
                    } else {
                        hasStoredCode = false;
                    }
                    ActivationActivity target = this.activity;
                    // RetryOrStoredFocusAction gets the flag computed above, along with the chosen
                    // message.
                    ActivationActivity.showErrorDialog(target, s, new RetryOrStoredFocusAction(target, hasStoredCode));
                    break;
                }
            }
        }

        // Every path, including a null result that matched no branch, returns Unit.
        return kotlin.Unit.INSTANCE;
    }
}

/*
 * Runs once a silent recovery attempt for a kick has finished, and decides what happens to that
 * kick from the recovery outcome. If enforcement was switched off while recovery ran, it only
 * logs. A recovered outcome resolves the kick, and a transient one parks it in the shared
 * pendingKick slot with a 60-second deferral that ActivityTracker's resume handler honours. A
 * null, displaced or terminal outcome resets the client, stops the heartbeat, wipes the stored
 * token and opens the activation screen in a new task, but only when the foreground screen is not
 * exempt and the process is at least started. Otherwise, or if the launch throws, the kick goes
 * back into pendingKick so a later resume can dispatch it.
 */
package app.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;
import app.lists.CollectionsKt2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlinx.coroutines.CoroutineScope;
import app.function.BinaryFunction;
import app.log.AppLog;
import app.playback2.SessionTokenStore;
import app.playback2.SilentSessionRecovery;
import app.text.Strings;
import kotlin.ResultKt;
import kotlin.Unit;

import com.elrenix.tvplayer.ui.activation.ActivationActivity;

import java.lang.ref.Reference;

/**
 * Acts on the result of a silent recovery attempt for a kick: cancels it, drops it on recovery,
 * parks it for a later recheck, or clears the stored token and opens the activation screen.
 */
@DebugMetadata(c = "com.elrenix.tvplayer.api.SessionEnforcementNotifier$dispatch$1$1", f = "SessionEnforcementNotifier.kt", l = {}, m = "invokeSuspend")
public final class KickDispatchCoroutine extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    // Used both to build the token store and to start the activation activity; because
    // FLAG_ACTIVITY_NEW_TASK is set, a non-Activity context can launch it.
    public final Context context;

    // The kick being decided; its reason goes into every log line, and this same object is what
    // gets re-parked.
    public final SessionEnforcementNotifier.PendingKick kind;

    // A null value is handled like a displaced or terminal outcome and is labelled "preverified"
    // in the launch log.
    public final SilentSessionRecovery.RecoveryOutcome outcome;

    public KickDispatchCoroutine(Context context, SessionEnforcementNotifier.PendingKick pendingKick, SilentSessionRecovery.RecoveryOutcome recoveryOutcome, Continuation<? super KickDispatchCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.context = context;
        this.kind = pendingKick;
        this.outcome = recoveryOutcome;
    }

    // Builds a fresh instance through create and runs it at once with Unit; the scope argument is
    // only cast.
    @Override // app.function.BinaryFunction
    public final Object invoke(Object obj, Object obj2) {
        return ((KickDispatchCoroutine) (Object) create((CoroutineScope) obj, (Continuation<?>) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    // Copies the three captured values into a new instance bound to the given continuation, so
    // each run has its own state.
    @Override // app.continuation.jvm.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        SessionEnforcementNotifier.PendingKick pendingKick = this.kind;
        SilentSessionRecovery.RecoveryOutcome recoveryOutcome = this.outcome;
        return (Continuation<Unit>) (Continuation) new KickDispatchCoroutine(this.context, pendingKick, recoveryOutcome, (Continuation) continuation);
    }

    @Override // app.continuation.jvm.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the body is resumed with a failure result.
        ResultKt.throwOnFailure(obj);
        Context context = this.context;
        SessionEnforcementNotifier.PendingKick pendingKick = this.kind;
        SilentSessionRecovery.RecoveryOutcome recoveryOutcome = this.outcome;
        // Checked before the outcome, so a reset that happened during recovery cancels the kick
        // whatever the result was.
        if (!SessionEnforcementNotifier.enforcementActive.get()) {
            Log.w("ShowBoxSession", "sen_kick_cancelled reason=reset_during_verify kind=" + pendingKick.reason);
        } else if (recoveryOutcome instanceof SilentSessionRecovery.RecoveryOutcome.RecoveredOutcome) {
            Log.w("ShowBoxSession", "sen_kick_resolved outcome=recovered kind=" + pendingKick.reason + " \u2014 no bounce");
            SessionEnforcementNotifier.resolveKick("recovered");
            SessionEnforcementNotifier.notifyStateChanged(context);
        } else if (Intrinsics.areEqual(recoveryOutcome, SilentSessionRecovery.RecoveryOutcome.TransientOutcome.INSTANCE)) {
            // Transient failure: park the kick and recheck after 60 s.
            SessionEnforcementNotifier.deferUntilMillis = System.currentTimeMillis() + 60000L;
            // The deadline is written before the kick is published, so a resume that finds it
            // compares against the new time; with now at 1,000,000 ms the deadline is 1,060,000,
            // and a resume at 1,030,000 returns without firing.
            SessionEnforcementNotifier.pendingKick.set(pendingKick);
            Log.w("ShowBoxSession", "sen_kick_parked outcome=transient kind=" + pendingKick.reason + " recheck_in_ms=60000");
            SessionEnforcementNotifier.notifyStateChanged(context);
        } else if (recoveryOutcome == null
                || recoveryOutcome instanceof SilentSessionRecovery.RecoveryOutcome.DisplacedOutcome
                || recoveryOutcome instanceof SilentSessionRecovery.RecoveryOutcome.TerminalOutcome) {
            // ActivityTracker sets this weak reference on resume and clears it on pause of the
            // same activity; a cleared or collected reference leaves the screen name null.
            Reference foregroundRef = SessionEnforcementNotifier.foregroundRef;
            Activity activity;
            String simpleName;
            if (foregroundRef != null && (activity = (Activity) foregroundRef.get()) != null) {
                simpleName = activity.getClass().getSimpleName();
            } else {
                simpleName = null;
            }
            // Whole process at least STARTED, i.e. the app is in the foreground.
            boolean inForeground = androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED);
            // Fires only when the current screen is in neither exempt list and the whole process
            // is at least started.
            if (!CollectionsKt2.contains(SessionEnforcementNotifier.exemptActivities, simpleName)
                    && !CollectionsKt2.contains(SessionEnforcementNotifier.exemptScreens, simpleName)
                    && inForeground) {
                // For example, a terminal outcome whose error kind is "auth" gives the label
                // "terminal:auth".
                String outcomeLabel = recoveryOutcome == null ? "preverified"
                        : recoveryOutcome instanceof SilentSessionRecovery.RecoveryOutcome.DisplacedOutcome ? "displaced"
                        : recoveryOutcome instanceof SilentSessionRecovery.RecoveryOutcome.TerminalOutcome
                                ? Strings.concat("terminal:", ((SilentSessionRecovery.RecoveryOutcome.TerminalOutcome) recoveryOutcome).getErrorKind())
                                : "?";
                // Teardown runs before the launch: reset the client, stop the heartbeat, then drop
                // both persisted keys and the in-memory token so activation starts without the old
                // session.
                ApiClient.INSTANCE.reset();
                HeartbeatScheduler.INSTANCE.stopHeartbeat("enforcement_kick");
                SessionTokenStore tokenStore = new SessionTokenStore(context);
                tokenStore.getPrefs().edit().remove("current_token").remove("last_lease_sec").apply();
                tokenStore.cachedToken = null;
                try {
                    Intent intent = new Intent(context, ActivationActivity.class);
                    // CLEAR_TASK with NEW_TASK replaces the whole existing task, so back cannot
                    // return to the kicked screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("showbox.entry_reason", "sen_kick");
                    context.startActivity(intent);
                    Log.w("ShowBoxSession", "sen_kick_launched kind=" + pendingKick.reason + " outcome=" + outcomeLabel);
                } catch (Exception e) {
                    AppLog.INSTANCE.error(e, "SessionEnforcementNotifier: failed to launch ActivationActivity");
                    Log.w("ShowBoxSession",
                            "sen_launch_failed ex=" + e.getClass().getSimpleName() + " \u2014 kick re-parked");
                    // The token is already cleared at this point; only the kick is re-parked, for
                    // the next qualifying resume to fire.
                    SessionEnforcementNotifier.pendingKick.set(pendingKick);
                }
            } else {
                // Exempt screen or app in background: park the kick until a later resume.
                SessionEnforcementNotifier.pendingKick.set(pendingKick);
                Log.w("ShowBoxSession", "sen_kick_reparked env=" + simpleName + " foreground=" + inForeground);
            }
        }
        // Every branch ends here; the body has no suspension points.
        return Unit.INSTANCE;
    }
}

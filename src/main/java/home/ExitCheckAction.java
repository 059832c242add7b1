/*
 * Clears the activity's force-update helper later, but only while two values captured at creation
 * still hold. The helper must still be the activity's current one, and the token must equal the
 * playback mark's positionMs, which is read under the mark's lock. If either check fails, the call
 * changes nothing and returns Unit.
 */
package home;

import app.activation.ForceUpdateHelper;
import kotlin.jvm.internal.Lambda;
import app.function.NullaryFunction;
import app.playback2.PlaybackMark;
import kotlin.Unit;

import com.elrenix.tvplayer.ui.home.HomeActivity;

public final class ExitCheckAction extends Lambda implements NullaryFunction {
    public final HomeActivity activity;
    public final ForceUpdateHelper helper;
    public final long token;

    public ExitCheckAction(HomeActivity homeActivity, ForceUpdateHelper forceUpdateHelper, long token) {
        super(0);
        this.activity = homeActivity;
        this.helper = forceUpdateHelper;
        this.token = token;
    }

    @Override
    public final Object invoke() {
        HomeActivity homeActivity = this.activity;
        ForceUpdateHelper current = homeActivity.forceUpdateHelper;
        ForceUpdateHelper forceUpdateHelper = this.helper;
        if (current == forceUpdateHelper) {
            PlaybackMark mark = homeActivity.getPlaybackMark();
            long sessionId;
            // positionMs is read while holding the mark's monitor, the same lock the exit confirm
            // handler holds when it changes the value.
            synchronized (mark) {
                sessionId = mark.positionMs;
            }
            if (this.token == sessionId) {
                HomeActivity.clearForceUpdateHelper(homeActivity, forceUpdateHelper);
            }
        }
        return Unit.INSTANCE;
    }
}

package guard;

import android.app.Activity;
import android.content.Intent;

import app.playback2.ActivationManager;
import com.elrenix.tvplayer.ui.activation.ActivationActivity;

/**
 * Gate for screens opened from the home menu: without a stored activation the screen is replaced
 * by the activation screen.
 */
public final class LaunchGuard {

    private LaunchGuard() {
    }

    /** True when the activity was sent to activation (and finished); the caller then stops. */
    public static boolean redirectIfNeeded(Activity activity) {
        if (new ActivationManager(activity).isActivated()) {
            return false;
        }
        Intent intent = new Intent(activity, ActivationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
        return true;
    }
}

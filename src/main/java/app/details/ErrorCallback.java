/*
 * Handles an error message from the details screen. A non-null message is logged, closes the
 * hosting activity when it contains one of two phrases, and is then cleared by setting the view
 * model's errorMutable to null. A null message is ignored.
 */
package app.details;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;

import app.log.AppLog;
import app.vod.ui.VodViewModel;

import com.elrenix.tvplayer.ui.details.VodDetailsFragment;

public final class ErrorCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final VodDetailsFragment fragment;

    public ErrorCallback(VodDetailsFragment _fragment) {
        super(1);
        fragment = _fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        String msg = (String) obj;
        if (msg != null) {
            AppLog.sink.error("VodDetailsFragment: Error - ".concat(msg));
            boolean authError;
            // Messages matched by StringsKt.contains against either phrase close the activity; other
            // messages are only logged.
            authError = StringsKt.contains(msg, "No authentication token", false);
            // Matching is case-sensitive, because ignoreCase is passed as false.
            if (authError || StringsKt.contains(msg, "Failed to load details", false)) {
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
            // The reset runs whether or not the activity was finished; if vodViewModel is still
            // unset, the Kotlin intrinsic throws instead.
            VodViewModel subtitleError = fragment.vodViewModel;
            if (subtitleError != null) {
                subtitleError.errorMutable.setValue(null);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                throw null;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}

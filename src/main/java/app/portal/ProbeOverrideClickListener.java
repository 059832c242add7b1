/*
 * Click handler that applies a portal choice whatever its probe result was. It builds a one-line
 * log entry from the probe result: the outcome kind, the ASCII host, the preset mode and the
 * failure detail. It then hands the preset and URL to PortalSelectionDialog.applyPortalChoice,
 * along with the dialog, the done callback and a final true.
 */
package app.portal;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import app.playback2.ActivationManager;

import com.elrenix.tvplayer.api.ProbeResult;

public final class ProbeOverrideClickListener implements View.OnClickListener {

    /**
     * The probe result behind this option; it is read only for logging, not for the decision to
     * apply.
     */
    public final ProbeResult $r;
    public final PortalPreset $opt;
    public final String $url;
    public final ActivationManager $activationPreferences;
    public final Context $context;
    public final Dialog $dialog;
    public final kotlin.jvm.functions.Function0 $onDone;

    public ProbeOverrideClickListener(ProbeResult probeResult, PortalPreset portalPreset, String url, ActivationManager activationManager, Context context, Dialog dialog, kotlin.jvm.functions.Function0 onDone) {
        this.$r = probeResult;
        this.$opt = portalPreset;
        this.$url = url;
        this.$activationPreferences = activationManager;
        this.$context = context;
        this.$dialog = dialog;
        this.$onDone = onDone;
    }

    @Override
    public final void onClick(View it) {
        ProbeResult probeResult = this.$r;
        Intrinsics.checkNotNullParameter(probeResult, "$r");
        PortalPreset portalPreset = this.$opt;
        Intrinsics.checkNotNullParameter(portalPreset, "$opt");
        String url = this.$url;
        Intrinsics.checkNotNullParameter(url, "$url");
        ActivationManager activationManager = this.$activationPreferences;
        Intrinsics.checkNotNullParameter(activationManager, "$activationPreferences");
        Context context = this.$context;
        Intrinsics.checkNotNullParameter(context, "$context");
        Dialog dialog = this.$dialog;
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        String urlHost = probeResult.getUrlHost();
        // A blank host is replaced by <invalid>, so the logged host is never empty.
        if (StringsKt.isBlank(urlHost)) {
            urlHost = "<invalid>";
        }
        String asciiHost = PortalUtils.toAsciiHost(urlHost);
        // Only Unreachable and WrongServer carry detail text; for all other results the field
        // stays empty.
        String detail = "";
        if (probeResult instanceof ProbeResult.Unreachable) {
            detail = ((ProbeResult.Unreachable) probeResult).getReason();
        } else if (probeResult instanceof ProbeResult.WrongServer) {
            detail = ((ProbeResult.WrongServer) probeResult).getDetail();
        }
        String mode;
        // Each preset maps to a fixed lowercase label for the log; the default branch throws for
        // any constant not listed here.
        switch (portalPreset) {
            case INSIDE_IRAN:
                mode = "inside_iran";
                break;
            case OUTSIDE_IRAN:
                mode = "outside_iran";
                break;
            case GLOBAL:
                mode = "global";
                break;
            case BACKUP:
                mode = "backup";
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
        String outcome;
        // The outcome label follows the result subtype; an Unreachable result, for example, logs
        // outcome=unreachable with its reason as the detail.
        if (probeResult instanceof ProbeResult.Unreachable) {
            outcome = "unreachable";
        } else if (probeResult instanceof ProbeResult.WrongServer) {
            outcome = "wrong_server";
        } else if (probeResult instanceof ProbeResult.ServerError) {
            outcome = "server_error";
        } else if (probeResult instanceof ProbeResult.Slow) {
            outcome = "slow";
        } else if (probeResult instanceof ProbeResult.Healthy) {
            outcome = "healthy";
        } else {
            throw new kotlin.NoWhenBranchMatchedException();
        }
        Log.w("ShowBoxActivation", "portal_probe_override outcome=" + outcome + " url_host=" + asciiHost + " mode=" + mode + " detail=" + detail);
        // Logging happens first, so the override is recorded even if applying the choice throws.
        PortalSelectionDialog.applyPortalChoice(activationManager, context, dialog, this.$onDone, portalPreset, url, true);
    }
}

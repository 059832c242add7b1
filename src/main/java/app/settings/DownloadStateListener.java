/*
 * Receives update-download states from UpdateManager and mirrors them into the settings fragment's
 * phase, progress, status text and hint. Each listener carries the request id it was created for.
 * It drops every state once that id differs from the fragment's activeRequestId, or once its
 * shared flag records that the install was handed off. Downloading, verifying and preparing states
 * write progress and text, and InstallDispatched sets the flag and stores the attempt id. Idle and
 * Error end the run, and Error also resets the download and shows a retry action. States of any
 * other type are ignored.
 */
package app.settings;

import android.widget.TextView;

import app.collections.BooleanFlag;
import kotlin.jvm.internal.Intrinsics;
import app.playback2.InstallAttemptId;
import kotlin.text.Regex;
import app.theme.ThemeColors;
import app.ui.CardViewUtils;
import app.text.Strings;

import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.utils.DownloadSegments;
import com.elrenix.tvplayer.utils.UpdateManager;

public final class DownloadStateListener implements UpdateManager.UpdateListener {
    /**
     * Compared with the fragment's activeRequestId on every callback, so states from a superseded
     * request have no effect.
     */
    public final long requestId;
    public final SettingsFragment fragment;
    /**
     * Set only on InstallDispatched; after that, every later state for this request is dropped.
     */
    public final BooleanFlag dispatched;

    public DownloadStateListener(long requestId, SettingsFragment settingsFragment, BooleanFlag booleanFlag) {
        this.requestId = requestId;
        this.fragment = settingsFragment;
        this.dispatched = booleanFlag;
    }

    @Override // com.elrenix.tvplayer.utils.UpdateManager.UpdateListener
    public final void onState(UpdateManager.UpdateState state) {
        Intrinsics.checkNotNullParameter(state, "state");
        long requestId = this.requestId;
        DownloadSegments regex = DownloadSegments.INSTANCE;
        SettingsFragment settingsFragment = this.fragment;
        long activeRequestId = settingsFragment.activeRequestId;
        BooleanFlag booleanFlag = this.dispatched;
        boolean alreadyDispatched = booleanFlag.value;
        // Ignore updates from stale requests or after the installer was started
        if (requestId != activeRequestId || alreadyDispatched) {
            return;
        }
        if (state instanceof UpdateManager.UpdateState.Downloading) {
            settingsFragment.phase = DownloadSegments.ForcePhase.DOWNLOADING;
            UpdateManager.UpdateState.Downloading downloading = (UpdateManager.UpdateState.Downloading) state;
            int progress = downloading.getProgress();
            settingsFragment.setProgress(progress);
            String downloadedSize = CardViewUtils.formatSize(downloading.getDownloadedBytes());
            TextView statusText = settingsFragment.statusText;
            if (statusText != null) {
                long totalBytes = downloading.getTotalBytes();
                // With a known total, the text reads for example "40% - " followed by the
                // downloaded and total sizes. A total of 0 or less shows only "Downloading... "
                // and the downloaded size.
                statusText.setText(totalBytes > 0 ? progress + "% - " + downloadedSize + " / " + CardViewUtils.formatSize(totalBytes) : Strings.concat("Downloading... ", downloadedSize));
                return;
            }
            return;
        }
        if (state instanceof UpdateManager.UpdateState.Verifying) {
            settingsFragment.phase = DownloadSegments.ForcePhase.VERIFYING;
            int progress = ((UpdateManager.UpdateState.Verifying) state).getProgress();
            settingsFragment.setProgress(progress);
            TextView statusText = settingsFragment.statusText;
            if (statusText != null) {
                statusText.setText("Verifying download... " + progress + "%");
            }
            TextView hintView = settingsFragment.hintView;
            if (hintView != null) {
                hintView.setText("Please wait...");
                return;
            }
            return;
        }
        if (state instanceof UpdateManager.UpdateState.PreparingInstall) {
            settingsFragment.phase = DownloadSegments.ForcePhase.PREPARING_INSTALL;
            UpdateManager.UpdateState.PreparingInstall preparingInstall = (UpdateManager.UpdateState.PreparingInstall) state;
            // When finalizing, progress is pinned at 100 and no byte counts are shown. Otherwise
            // the copied and total bytes are formatted in the same way as the download line.
            if (preparingInstall.getFinalizing()) {
                settingsFragment.setProgress(100);
                TextView statusText = settingsFragment.statusText;
                if (statusText != null) {
                    statusText.setText("Finalizing the install package...");
                }
            } else {
                int progress = preparingInstall.getProgress();
                settingsFragment.setProgress(progress);
                TextView statusText = settingsFragment.statusText;
                if (statusText != null) {
                    statusText.setText("Preparing to install  " + progress + "% - " + CardViewUtils.formatSize(preparingInstall.getCopiedBytes()) + " / " + CardViewUtils.formatSize(preparingInstall.getTotalBytes()));
                }
            }
            TextView hintView = settingsFragment.hintView;
            if (hintView != null) {
                hintView.setText("Please wait...");
                return;
            }
            return;
        }
        if (state instanceof UpdateManager.UpdateState.InstallDispatched) {
            // The flag is set before the UI update, so any callback after this one returns at the
            // top check.
            booleanFlag.value = true;
            settingsFragment.phase = DownloadSegments.ForcePhase.INSTALL_DISPATCHED;
            InstallAttemptId installAttemptId = ((UpdateManager.UpdateState.InstallDispatched) state).getAttemptId();
            settingsFragment.installAttemptId = installAttemptId;
            settingsFragment.setProgress(100);
            TextView statusText = settingsFragment.statusText;
            if (statusText != null) {
                statusText.setText("Handed to the system installer.");
            }
            TextView hintView = settingsFragment.hintView;
            if (hintView != null) {
                // With an attempt id the user is told to wait; without one, the hint asks them to
                // retry if no system prompt appeared.
                hintView.setText(installAttemptId != null ? "Waiting for the system installer. Press BACK to close this window." : "Follow the system prompt to finish. If no prompt appeared, press BACK and try again.");
                return;
            }
            return;
        }
        if (state instanceof UpdateManager.UpdateState.Idle) {
            settingsFragment.phase = DownloadSegments.ForcePhase.IDLE;
            // Clears the fragment's installing flag and tells the user that an update is already
            // finishing.
            settingsFragment.installing = false;
            TextView statusText = settingsFragment.statusText;
            if (statusText != null) {
                statusText.setText("An update is already finishing up.");
            }
            TextView hintView = settingsFragment.hintView;
            if (hintView != null) {
                hintView.setText("Press BACK and try again in a moment.");
                // requireContext throws when the fragment is not added, so the colour is reset
                // only while it is added.
                if (settingsFragment.isAdded()) {
                    hintView.setTextColor(ThemeColors.ColorResolver.resolveColor(settingsFragment.requireContext(), R.color.text_secondary));
                }
                return;
            }
            return;
        }
        if (state instanceof UpdateManager.UpdateState.Error) {
            UpdateManager.UpdateState.Error error = (UpdateManager.UpdateState.Error) state;
            // The download is reset before the isAdded check, so the reset happens even when the
            // UI is gone. The error message then goes into the hint, drawn in the red colour.
            settingsFragment.resetDownload();
            if (settingsFragment.isAdded()) {
                TextView statusText = settingsFragment.statusText;
                if (statusText != null) {
                    statusText.setText("Download failed");
                }
                settingsFragment.setProgress(0);
                TextView hintView = settingsFragment.hintView;
                if (hintView != null) {
                    hintView.setText(error.getMessage());
                    hintView.setTextColor(ThemeColors.ColorResolver.resolveColor(settingsFragment.requireContext(), R.color.settings_logout_red));
                }
                TextView actionView = settingsFragment.actionView;
                if (actionView != null) {
                    actionView.setVisibility(0);
                    // The action view is made visible first, and its focus request is posted so
                    // that it runs after this callback returns.
                    actionView.post(new FocusRequestRunnable2(actionView, 1));
                }
            }
        }
    }
}

/*
 * Logs the outcome of each poster load made through Coil to AppLog: failures at error level with
 * the item name and the throwable's message, successes at debug level. Start and cancel events are
 * accepted and ignored, so only finished loads leave a log entry.
 */
package app.grid;

import androidx.fragment.app.i0_2;

import app.log.AppLog;

import com.elrenix.tvplayer.data.models.VodItem;

/**
 * Listener for poster image loading diagnostics.
 */
public final class PosterLoadListener implements coil.request.ImageRequest.Listener {

    /**
     * failedItem names the item in error messages and loadedItem in success messages; the grid's
     * item holder passes the same item for both.
     */
    public final VodItem failedItem;
    public final VodItem loadedItem;

    public PosterLoadListener(VodItem failedItem, VodItem loadedItem) {
        this.failedItem = failedItem;
        this.loadedItem = loadedItem;
    }

    @Override
    public final void onError(coil.request.ImageRequest request, coil.request.ErrorResult loadResult) {
        // The throwable's message is logged next to the item name, so the entry shows why the
        // poster failed to load.
        AppLog.INSTANCE.error(i0_2.d(
                "GridAdapter: Failed to load image for ", failedItem.getName(),
                ": ", loadResult.getThrowable().getMessage()));
    }

    @Override
    public final void onSuccess(coil.request.ImageRequest request, coil.request.SuccessResult result) {
        AppLog.INSTANCE.debug("GridAdapter: Loaded image for " + loadedItem.getName());
    }

    @Override
    public final void onStart(coil.request.ImageRequest request) {}

    @Override
    public final void onCancel(coil.request.ImageRequest request) {}
}

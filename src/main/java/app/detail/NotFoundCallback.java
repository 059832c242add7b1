/*
 * Watches Coil image requests for an episode still. When a request fails with a 404 answer, it
 * records that episode in the shared seen-key set of EpisodeMetaRepository, and for every failure
 * it then calls the holder's loadThumb with the same row. Start, cancel and success callbacks do
 * nothing.
 */
package app.detail;

import kotlin.jvm.internal.Intrinsics;
import java.util.HashSet;

import app.vod.EpisodeMetaRepository;


import okhttp3.Response;

import coil.network.HttpException;

import coil.request.ErrorResult;
import coil.request.ImageRequest;

/** Records episode stills that answered 404 before handing the row back to the callback. */
public final class NotFoundCallback implements ImageRequest.Listener {
    public final DetailRow.EpisodeRow row;
    public final CinDetailAdapter.EpisodeViewHolder callback;

    public NotFoundCallback(CinDetailAdapter.EpisodeViewHolder callback, DetailRow.EpisodeRow episodeRow) {
        this.row = episodeRow;
        this.callback = callback;
    }

    @Override
    public final void onStart(ImageRequest request) {
    }

    @Override
    public final void onCancel(ImageRequest request) {
    }

    @Override
    public final void onError(ImageRequest request, ErrorResult result) {
        HttpException httpException;
        Response response;
        Throwable cause = result.getThrowable();
        // Any other throwable, or an HTTP error with no response or a code other than 404, skips
        // the recording step.
        if (cause instanceof HttpException) {
            httpException = (HttpException) cause;
        } else {
            httpException = null;
        }
        if (httpException != null && (response = httpException.getResponse()) != null && response.code() == 404) {
            EpisodeMetaRepository.INSTANCE.getClass();
            String vodId = this.row.stillVodId;
            int season = this.row.stillSeason;
            int episode = this.row.stillEpisode;
            Intrinsics.checkNotNullParameter(vodId, "vodId");
            // The key has the form vodId:season:episode, such as abc:2:5. The set is shared, so
            // each add happens under its lock, and a duplicate key leaves the set unchanged.
            HashSet<String> keys = EpisodeMetaRepository.seenKeys;
            synchronized (keys) {
                keys.add(vodId + ":" + season + ":" + episode);
            }
        }
        // Runs for every error, whether it was recorded or not.
        this.callback.loadThumb(this.row);
    }

    @Override
    public final void onSuccess(ImageRequest request, coil.request.SuccessResult result) {
    }
}

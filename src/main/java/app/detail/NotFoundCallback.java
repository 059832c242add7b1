package app.detail;

import java.util.HashSet;

import app.vod.EpisodeMetaRepository;

import app.collections.k_2;

import okhttp3.Response;

import x1.e_2;

import y1.f_2;
import y1.h_2;

/** Records episode stills that answered 404 before handing the row back to the callback. */
public final class NotFoundCallback implements h_2.b_2 {
    public final DetailRow.EpisodeRow row;
    public final DetailAdapter.EpisodeViewHolder callback;

    public NotFoundCallback(DetailAdapter.EpisodeViewHolder callback, DetailRow.EpisodeRow episodeRow) {
        this.row = episodeRow;
        this.callback = callback;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void b() {
    }

    @Override
    public final void c(f_2 result) {
        e_2 httpException;
        Response response;
        Throwable cause = result.c;
        // Only this exception type carries a response; any other failure skips the recording step.
        if (cause instanceof e_2) {
            httpException = (e_2) cause;
        } else {
            httpException = null;
        }
        if (httpException != null && (response = httpException.d) != null && response.code() == 404) {
            EpisodeMetaRepository.INSTANCE.getClass();
            String vodId = this.row.stillVodId;
            int season = this.row.stillSeason;
            int episode = this.row.stillEpisode;
            k_2.f("vodId", vodId);
            // Keys take the form "vodId:season:episode", e.g. season 2 episode 5 gives
            // "vodId:2:5"; the set is shared, so additions happen under its lock.
            HashSet<String> keys = EpisodeMetaRepository.seenKeys;
            synchronized (keys) {
                keys.add(vodId + ":" + season + ":" + episode);
            }
        }
        // The thumbnail load is retried after every failure, whether or not it was a 404.
        this.callback.loadThumb(this.row);
    }

    @Override
    public final void d() {
    }
}

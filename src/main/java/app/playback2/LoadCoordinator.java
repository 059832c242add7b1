/*
 * State machine of the live TV channel load: whether a load is running, has failed or is paused,
 * how many genres and genre groups the last load delivered, and which action a result calls for.
 */
package app.playback2;

import app.network.SessionStore;

public final class LoadCoordinator {
    public enum LoadAction {
        RETRY,
        NONE,
        SHOW_FAILED
    }

    public boolean paused;
    public boolean inFlight;
    public boolean failed;
    // Session kick sequence at the last retry; another automatic retry needs a newer one.
    public long retryDeadline = -1L;
    public long lastEpoch;
    public int groupCount;
    public int genreCount;

    public boolean getHasFailed() {
        return failed;
    }

    public boolean isLoading() {
        return inFlight;
    }

    public boolean getHasLoaded() {
        return !inFlight && !failed && groupCount > 0 && genreCount > 0;
    }

    /** Marks a load as started; a retry uses up the current kick sequence. */
    public void begin(LoadAction action) {
        inFlight = true;
        failed = false;
        if (action == LoadAction.RETRY) {
            retryDeadline = SessionStore.kickSequence.get();
        }
    }

    /** Action after the channel groups arrived. */
    public LoadAction nextAction() {
        if (paused) {
            return LoadAction.NONE;
        }
        if (groupCount > 0) {
            inFlight = false;
            failed = false;
            return LoadAction.NONE;
        }
        inFlight = false;
        failed = true;
        return SessionStore.kickSequence.get() > retryDeadline ? LoadAction.RETRY : LoadAction.SHOW_FAILED;
    }

    /** Action after the genres arrived: none while there are genres, else the failure path. */
    public LoadAction toRequest() {
        if (paused || genreCount > 0) {
            return LoadAction.NONE;
        }
        inFlight = false;
        failed = true;
        return SessionStore.kickSequence.get() > retryDeadline ? LoadAction.RETRY : LoadAction.SHOW_FAILED;
    }
}

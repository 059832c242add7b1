/*
 * Deferred write of a video's resume point: position, the time it was taken, duration, URL and an
 * optional title. All keys end in the view model's hashUrl of the video ID. Values are captured
 * when the action is built and written in one editor batch when invoke runs.
 */
package app.playback2;

import android.content.SharedPreferences;

public final class SavePositionAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0
{
    public final ActivationViewModel this$0;
    public final String $videoId;
    public final long $positionMs;
    public final long $timestampMs;
    public final long $durationMs;
    public final String $url;
    public final String $title;
    
    public SavePositionAction(ActivationViewModel store, String videoId, long positionMs, long timestampMs, long durationMs, String url, String title) {
        super(0);
        this.this$0 = store;
        this.$videoId = videoId;
        this.$positionMs = positionMs;
        this.$timestampMs = timestampMs;
        this.$durationMs = durationMs;
        this.$url = url;
        this.$title = title;
    }
    
    @Override
    public final Object invoke() {
        String videoId = $videoId;
        ActivationViewModel store = this$0;
        // Unlike SaveEntryAction, the ID goes to hashUrl without MD5 first, so the two actions
        // derive different suffixes from the same text.
        String scoped = store.hashUrl(videoId);
        SharedPreferences.Editor editor = store.prefs.edit();
        SharedPreferences.Editor editor2 = ActivationViewModel.putAccountScope(store, editor, scoped);
        SharedPreferences.Editor editor3 = editor2.putLong("position_" + scoped, $positionMs);
        // The timestamp shares the position key with a _timestamp suffix; suffix x gives
        // position_x and position_x_timestamp.
        SharedPreferences.Editor editor4 = editor3.putLong("position_" + scoped + "_timestamp", $timestampMs);
        SharedPreferences.Editor editor5 = editor4.putLong("duration_" + scoped, $durationMs);
        SharedPreferences.Editor editor6 = editor5.putString("video_url_" + scoped, $url);
        String title = $title;
        // A null title leaves any earlier stored title in place instead of removing it.
        if (title != null) {
            editor6.putString("title_" + scoped, title);
        }
        editor6.apply();
        return kotlin.Unit.INSTANCE;
    }
}

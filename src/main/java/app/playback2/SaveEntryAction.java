/*
 * Deferred write of one entry into the view model's preferences, performed when invoke runs. The
 * key suffix is the MD5 hex of the content ID when one is given, otherwise the view model's
 * hashUrl of the key's MD5. Every field is written as its prefix plus that suffix: an int, the
 * current clock time as a long, and a string that is removed when null.
 */
package app.playback2;

import android.content.SharedPreferences;

public final class SaveEntryAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0
{
    public final ActivationViewModel this$0;
    public final String $key;
    public final String $contentId;
    public final String $intKeyPrefix;
    public final int $intValue;
    public final String $longKeyPrefix;
    public final String $stringValue;
    public final String $stringKeyPrefix;
    
	public SaveEntryAction(ActivationViewModel store, String key, String contentId, String intKeyPrefix, int intValue, String longKeyPrefix, String stringValue, String stringKeyPrefix) {
        super(0);
        this.this$0 = store;
        this.$key = key;
        this.$contentId = contentId;
        this.$intKeyPrefix = intKeyPrefix;
        this.$intValue = intValue;
        this.$longKeyPrefix = longKeyPrefix;
        this.$stringValue = stringValue;
        this.$stringKeyPrefix = stringKeyPrefix;
    }
    
    @Override
    public final Object invoke() {
        ActivationViewModel store = this$0;
        String contentId = $contentId;
        String scoped;
        if (contentId != null) {
            // A content ID takes priority over the key, so the same content saved under different
            // keys shares one entry.
            scoped = ActivationViewModel.Md5.md5Hex(contentId);
        } else {
            scoped = store.hashUrl(ActivationViewModel.Md5.md5Hex($key));
        }
        SharedPreferences.Editor editor = store.prefs.edit();
        SharedPreferences.Editor editor2 = ActivationViewModel.putAccountScope(store, editor, scoped);
        SharedPreferences.Editor editor3 = editor2.putInt($intKeyPrefix + scoped, $intValue);
        // The clock is read when invoke runs, not when the action is built.
        SharedPreferences.Editor editor4 = editor3.putLong($longKeyPrefix + scoped, ((Number) store.clock.invoke()).longValue());
        String value = $stringValue;
        // A null value removes the old string, so stale text does not outlive this save.
        if (value == null) {
            editor4.remove($stringKeyPrefix + scoped);
        } else {
            editor4.putString($stringKeyPrefix + scoped, value);
        }
        if (contentId != null) {
            // The raw content ID is stored beside the entry because its MD5 suffix cannot be
            // turned back into the ID.
            editor4.putString("content_id_" + scoped, contentId);
        }
        // apply queues all the edits as one asynchronous batch.
        editor4.apply();
        return kotlin.Unit.INSTANCE;
    }
}

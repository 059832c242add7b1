/*
 * Zero-argument Kotlin function that, when invoked, removes every entry from the owner's
 * securePrefs and returns Unit.
 */
package app.playback2;

import android.content.SharedPreferences;

/** Clears the owner's secure preferences. */
public final class ClearPrefsAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final SessionStore owner;

    public ClearPrefsAction(SessionStore owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        SharedPreferences.Editor editor = owner.securePrefs.edit();
        editor.clear();
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
        return kotlin.Unit.INSTANCE;
    }
}

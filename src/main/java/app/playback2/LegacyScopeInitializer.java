/*
 * Runs a wrapped block after recording, once, which account owns the legacy playback positions.
 * invoke() derives an account key, and if it is non-empty and the "playback_positions" preferences
 * have no "legacy_owner_scope" entry yet, writes it synchronously. A failed write throws
 * IllegalStateException and the block never runs; otherwise the block's result is returned
 * unchanged.
 */
package app.playback2;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.SharedPreferences;

public final class LegacyScopeInitializer extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function0<Object> {
    public final Context appContext;
    public final kotlin.jvm.functions.Function0<Object> block;

    public LegacyScopeInitializer(Context context, kotlin.jvm.functions.Function0<Object> block) {
        super(0);
        this.appContext = context;
        this.block = block;
    }

    @Override
    public final Object invoke() {
        PlaybackSessionGuard guard = PlaybackSessionGuard.INSTANCE;
        Context context = this.appContext;
        String accountKey = PlaybackSessionGuard.buildAccountKey(context);
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences sharedPreferences = context.getSharedPreferences("playback_positions", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        // An existing owner is never overwritten, and an empty key records nothing, so a later
        // non-empty key can still claim the slot.
        if (accountKey.length() != 0 && !sharedPreferences.contains("legacy_owner_scope")) {
            if (!sharedPreferences.edit().putString("legacy_owner_scope", accountKey).commit()) {
                throw new IllegalStateException("Cannot persist playback legacy ownership".toString());
            }
        }
        return this.block.invoke();
    }
}

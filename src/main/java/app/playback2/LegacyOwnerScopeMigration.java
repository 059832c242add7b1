/*
 * Stamps the "playback_positions" file once with the current account key under
 * "legacy_owner_scope". It returns without writing when the key is empty or the marker already
 * exists.
 */
package app.playback2;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.SharedPreferences;

public final class LegacyOwnerScopeMigration extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final Context $context;

    public LegacyOwnerScopeMigration(Context context) {
        super(0);
        this.$context = context;
    }

    @Override
    public final Object invoke() {
        String accountKey = PlaybackSessionGuard.buildAccountKey(this.$context);
        SharedPreferences sharedPreferences = this.$context.getSharedPreferences("playback_positions", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        // commit writes synchronously and reports success. A false result falls through to the
        // exception below instead of going unnoticed.
        if (accountKey.length() == 0 || sharedPreferences.contains("legacy_owner_scope") || sharedPreferences.edit().putString("legacy_owner_scope", accountKey).commit()) {
            return kotlin.Unit.INSTANCE;
        }
        throw new IllegalStateException("Cannot persist playback legacy ownership".toString());
    }
}

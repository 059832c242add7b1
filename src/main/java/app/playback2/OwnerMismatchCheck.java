/*
 * Returns true when the account key built from the context differs from the owner string produced
 * by the given function. It returns false when they are equal, including when both are null. The
 * function is evaluated again on every invoke.
 */
package app.playback2;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

public final class OwnerMismatchCheck extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final Context $context;
    public final kotlin.jvm.functions.Function0<String> $expectedOwner;

    public OwnerMismatchCheck(Context context, kotlin.jvm.functions.Function0<String> function0) {
        super(0);
        this.$context = context;
        this.$expectedOwner = function0;
    }

    @Override
    public final Object invoke() {
        return !Intrinsics.areEqual(PlaybackSessionGuard.buildAccountKey(this.$context), this.$expectedOwner.invoke());
    }
}

/*
 * Passed to EntryDedup.dedupeEntries by getContinueWatching; it checks its argument is non-null
 * and returns null for every watch entry.
 */
package app.playback2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.function.UnaryFunction;

public final class EntryNoOp extends Lambda implements UnaryFunction {

    public static final EntryNoOp instance = new EntryNoOp(1);

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((ActivationViewModel.WatchEntry) obj, "it");
        return null;
    }

    public EntryNoOp(int arity) {
        super(arity);
    }
}

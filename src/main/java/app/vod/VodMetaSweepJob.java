/*
 * Coroutine body that sweeps stale entries from the "vodmeta" directory under the app cache
 * directory. The cutoff is the current time minus pinnedTtlMs. In each subdirectory, files last
 * modified before the cutoff are deleted, the subdirectory itself is deleted if left empty, and
 * the total number of deletions is logged. Any exception ends the sweep quietly and leaves earlier
 * deletions in place.
 */
package app.vod;

import android.content.Context;

import java.io.File;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.elrenix.tvplayer.data.repositories.VodMetaRepository$init$1", f = "VodMetaRepository.kt", l = {}, m = "invokeSuspend")
public final class VodMetaSweepJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    // Not meant to be called; construction always fails with a NullPointerException.
    public VodMetaSweepJob() {
        super(0, null);
        throw null;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((VodMetaSweepJob) (Object) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        // Builds the new instance through the arity constructor with 2, not through the
        // no-argument one.
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new VodMetaSweepJob(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        VodMetaRepository.INSTANCE.getClass();
        try {
            Context context = VodMetaRepository.appContext;
            // With no app context or no cache directory there is no sweep.
            File cacheDir = context != null ? context.getCacheDir() : null;
            if (cacheDir != null) {
                File file = new File(cacheDir, "vodmeta");
                if (file.isDirectory()) {
                    long cutoff = System.currentTimeMillis() - VodMetaRepository.pinnedTtlMs;
                    File[] dirs = file.listFiles();
                    int deleted = 0;
                    if (dirs != null) {
                        int count = dirs.length;
                        int i = 0;
                        while (i < count) {
                            File dir = dirs[i];
                            // listFiles is null for a plain file, so files sitting directly in
                            // vodmeta are neither aged out nor removed.
                            File[] files = dir.listFiles();
                            if (files != null) {
                                for (File entry : files) {
                                    if (entry.lastModified() < cutoff && entry.delete()) {
                                        deleted++;
                                    }
                                }
                            }
                            // Listing again after the deletions lets a directory emptied in this
                            // pass be removed in the same pass; a directory holding two stale
                            // files adds 3 to deleted when every delete succeeds.
                            File[] remaining = dir.listFiles();
                            if (remaining != null && remaining.length == 0 && dir.delete()) {
                                deleted++;
                            }
                            i++;
                        }
                    }
                    // Logs only when at least one file or directory was removed.
                    if (deleted > 0) {
                        i5.a_2.a.a("VodMetaRepository: swept " + deleted + " stale cache files");
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return kotlin.Unit.INSTANCE;
    }

    // Constructor that create uses for each new run.
    public VodMetaSweepJob(int arity, kotlin.coroutines.Continuation completion) {
        super(arity, completion);
    }
}

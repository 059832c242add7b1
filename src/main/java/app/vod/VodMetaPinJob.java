/*
 * Coroutine body that brings a pinned metadata directory into line with a set of referenced keys.
 * It reads the cache namespace and resolves that namespace's pinned directory. For each key with
 * no pinned file yet, it copies the cached metadata into that directory. It then tries to delete
 * each pinned file whose name without ".json" is not in the set, and logs a warning with the
 * counts when anything changed. invoke and create build a new instance that shares the same key
 * set and run it once.
 */
package app.vod;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.util.Log;

import java.io.File;
import java.util.HashSet;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.elrenix.tvplayer.data.repositories.VodMetaRepository$pin$1", f = "VodMetaRepository.kt", l = {}, m = "invokeSuspend")
public final class VodMetaPinJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final HashSet<String> referencedKeys;

    public VodMetaPinJob(HashSet<String> hashSet, kotlin.coroutines.Continuation<? super VodMetaPinJob> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.referencedKeys = hashSet;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The body has no suspension point, so create followed by invokeSuspend with Unit runs it
        // straight through.
        return ((VodMetaPinJob) (Object) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new VodMetaPinJob(this.referencedKeys, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        VodMetaRepository.INSTANCE.getClass();
        String namespace = VodMetaRepository.cacheNamespace();
        // An empty namespace skips all work.
        if (namespace.length() != 0) {
            File pinnedDir = VodMetaRepository.pinnedDir(namespace);
            // Without a pinned directory there is nothing to promote or collect.
            if (pinnedDir == null) {
                return kotlin.Unit.INSTANCE;
            }
            HashSet<String> hashSet = this.referencedKeys;
            int i = 0;
            int promoted = 0;
            for (String str : hashSet) {
                // isFile is false both for a missing file and for a directory with the name that
                // c_2.b returns for the key and ".json", so either case starts a promotion.
                if (!new File(pinnedDir, android.support.v4.media.session.c_2.b(str, ".json")).isFile()) {
                    VodMetaRepository vodMetaRepository = VodMetaRepository.INSTANCE;
                    Intrinsics.checkNotNull(str);
                    vodMetaRepository.getClass();
                    VodMetaRepository.CachedMeta cached = VodMetaRepository.readCached(namespace, str);
                    // A key counts as promoted only when a cached copy exists and writeCacheFile
                    // reports success; otherwise it is left unpinned without a message.
                    if (cached != null && VodMetaRepository.writeCacheFile(pinnedDir, str, cached)) {
                        promoted++;
                    }
                }
            }
            kotlin.jvm.internal.Ref.IntRef collected = new kotlin.jvm.internal.Ref.IntRef();
            // listFiles returns null on an I/O error, which skips collection.
            File[] files = pinnedDir.listFiles();
            if (files != null) {
                int length = files.length;
                while (i < length) {
                    File file = files[i];
                    String name = file.getName();
                    Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                    // Example: with keys {"42"} and files "42.json", "7.json" and "notes.txt", the
                    // last two are deleted. A key promoted above survives because its file name
                    // matches. Only successful deletes are counted.
                    if (!hashSet.contains(StringsKt.removeSuffix(name, ".json")) && file.delete()) {
                        collected.element++;
                    }
                    i++;
                }
            }
            // Stays quiet when nothing was promoted or collected; the message reports the set
            // size, the promotions and the deletions.
            if (promoted > 0 || collected.element > 0) {
                StringBuilder message = androidx.media3.common.util.a_2.f("pinned meta: ", hashSet.size(), " referenced, ", promoted, " promoted, ");
                message.append(collected.element);
                message.append(" collected");
                Log.w("VodMetaRepo", message.toString());
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}

package app.vod;

import android.util.Log;

import java.io.File;
import java.util.HashSet;

/**
 * Copies each referenced key's cached meta into the pinned directory, then deletes pinned files
 * for keys no longer referenced.
 */
@f4.e_2(c = "com.elrenix.tvplayer.data.repositories.VodMetaRepository$pin$1", f = "VodMetaRepository.kt", l = {}, m = "invokeSuspend")
public final class VodMetaPinJob extends f4.i_2 implements l4.p_2 {
    public final HashSet<String> referencedKeys;

    public VodMetaPinJob(HashSet<String> hashSet, d4.d_2<? super VodMetaPinJob> continuation) {
        super(2, (d4.d_2) continuation);
        this.referencedKeys = hashSet;
    }

    @Override
    public final Object c(Object scope, Object completion) {
        return ((VodMetaPinJob) (Object) create((v4.a0_2) scope, (d4.d_2) completion)).invokeSuspend(z3.l_2.a);
    }

    @Override
    public final d4.d_2<z3.l_2> create(Object obj, d4.d_2<?> continuation) {
        return (d4.d_2<z3.l_2>) (d4.d_2) new VodMetaPinJob(this.referencedKeys, (d4.d_2) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        e4.a_2 suspended = e4.a_2.COROUTINE_SUSPENDED;
        z3.g_2.b(obj);
        VodMetaRepository.INSTANCE.getClass();
        String namespace = VodMetaRepository.cacheNamespace();
        // An empty namespace means nothing is promoted or collected.
        if (namespace.length() != 0) {
            File pinnedDir = VodMetaRepository.pinnedDir(namespace);
            // Without a pinned directory, the job ends with no changes.
            if (pinnedDir == null) {
                return z3.l_2.a;
            }
            HashSet<String> hashSet = this.referencedKeys;
            int i = 0;
            int promoted = 0;
            for (String str : hashSet) {
                // A key that already has a pinned .json file is left untouched and is never
                // overwritten.
                if (!new File(pinnedDir, android.support.v4.media.session.c_2.b(str, ".json")).isFile()) {
                    VodMetaRepository vodMetaRepository = VodMetaRepository.INSTANCE;
                    m4.k_2.c(str);
                    vodMetaRepository.getClass();
                    VodMetaRepository.CachedMeta cached = VodMetaRepository.readCached(namespace, str);
                    // Only successful writes of an existing cached entry count as promoted.
                    if (cached != null && VodMetaRepository.writeCacheFile(pinnedDir, str, cached)) {
                        promoted++;
                    }
                }
            }
            // Promotion runs first, so files just written are referenced and survive the
            // collection below.
            m4.q_2 collected = new m4.q_2();
            File[] files = pinnedDir.listFiles();
            if (files != null) {
                int length = files.length;
                while (i < length) {
                    File file = files[i];
                    String name = file.getName();
                    m4.k_2.e("getName(...)", name);
                    // Any pinned file not matched to a referenced key is deleted, so an empty key
                    // set empties the directory.
                    if (!hashSet.contains(t4.p_2.g0(".json", name)) && file.delete()) {
                        collected.d++;
                    }
                    i++;
                }
            }
            // Logs only when something was promoted or collected.
            if (promoted > 0 || collected.d > 0) {
                StringBuilder message = androidx.media3.common.util.a_2.f("pinned meta: ", hashSet.size(), " referenced, ", promoted, " promoted, ");
                message.append(collected.d);
                message.append(" collected");
                Log.w("VodMetaRepo", message.toString());
            }
        }
        return z3.l_2.a;
    }
}

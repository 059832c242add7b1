/*
 * Holds the suspended state of FavoriteSyncer.uploadChanges between resumptions. Its syncer,
 * session, list, iterator, result and label fields keep that call's locals and resume point.
 * invokeSuspend stores the resumed value and sets the sign bit of label. It then re-enters
 * uploadChanges with this object.
 */
package app.playback2;

import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.elrenix.tvplayer.utils.SyncEngine", f = "SyncEngine.kt", l = 147, m = "sendAll")
public final class SendAllContinuation extends ContinuationImpl {
        public FavoriteSyncer syncer;
        public BatchUploader session;
        public List items;
        public List batch;
        public Iterator iterator;
        public List sent;
        public Object result;
        public int label;
        public final FavoriteSyncer owner;

        public SendAllContinuation(FavoriteSyncer owner, Continuation<? super SendAllContinuation> completion) {
            super((Continuation) completion);
            this.owner = owner;
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            this.result = obj;
            // ORs in the sign bit while keeping the lower bits of label, so uploadChanges receives
            // both the re-entry flag and the earlier label value.
            this.label |= Integer.MIN_VALUE;
            return this.owner.uploadChanges(null, null, this);
        }
    }

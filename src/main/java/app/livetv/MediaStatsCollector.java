/*
 * Turns a VLC media object's playback statistics into a list of four Long counters in this order:
 * decoded video, decoded audio, displayed pictures, played audio buffers.
 */
package app.livetv;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.Iterator;

import org.videolan.libvlc.interfaces.IMedia;

public final class MediaStatsCollector extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final MediaStatsCollector INSTANCE = new MediaStatsCollector(1);

    public MediaStatsCollector(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object item) {
        IMedia iMedia = (IMedia) item;
        Intrinsics.checkNotNullParameter(iMedia, "media");
        IMedia.Stats stats = iMedia.getStats();
        // Without stats, CollectionsKt.emptyList() is returned instead of a list.
        if (stats == null) {
            return CollectionsKt.emptyList();
        }
        Iterable counters = b5.a_2.m(new Integer[]{stats.decodedVideo, stats.decodedAudio, stats.displayedPictures, stats.playedAbuffers});
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(counters, 10));
        Iterator it = counters.iterator();
        // Each counter is widened through the mask, so an int of -1 becomes 4294967295 instead of
        // a negative count.
        while (it.hasNext()) {
            // counters are read as unsigned 32-bit values
            arrayList.add(Long.valueOf(((Number) it.next()).intValue() & 4294967295L));
        }
        return arrayList;
    }
}

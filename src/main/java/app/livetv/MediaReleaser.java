/*
 * Stateless one-argument callback, shared through INSTANCE, that releases the VLC media object it
 * is handed and returns Unit; that media object must not be used after the call.
 */
package app.livetv;

import kotlin.jvm.internal.Intrinsics;
import org.videolan.libvlc.interfaces.IMedia;

public final class MediaReleaser extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final MediaReleaser INSTANCE = new MediaReleaser(1);

    public MediaReleaser(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object item) {
        IMedia iMedia = (IMedia) item;
        Intrinsics.checkNotNullParameter(iMedia, "it");
        iMedia.release();
        return kotlin.Unit.INSTANCE;
    }
}

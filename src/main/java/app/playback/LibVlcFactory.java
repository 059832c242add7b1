/*
 * Function0 that builds a new LibVLC instance from the fragment's context and the given option
 * list on each call. requireContext throws IllegalStateException when the fragment is not
 * attached.
 */
package app.playback;

import java.util.ArrayList;

import org.videolan.libvlc.LibVLC;

public final class LibVlcFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final LibVlcPlaybackFragment fragment;
    public final ArrayList<String> options;

    public LibVlcFactory(LibVlcPlaybackFragment libVlcPlaybackFragment, ArrayList<String> arrayList) {
        super(0);
        this.fragment = libVlcPlaybackFragment;
        this.options = arrayList;
    }

    @Override
    public final Object invoke() {
        return new LibVLC(this.fragment.requireContext(), this.options);
    }
}

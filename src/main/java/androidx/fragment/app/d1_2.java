package androidx.fragment.app;

import androidx.palette.graphics.Palette;

import beldatix.BeldaTixFragment;

/**
 * R8-named app lambda (not an AndroidX class): the palette of the opened album's cover
 * (ExtractPaletteColorsCoroutine.kt) tints the album info panel with its dark muted colour.
 */
public final class d1_2 implements Palette.PaletteAsyncListener {
    public final BeldaTixFragment fragment;

    public d1_2(BeldaTixFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGenerated(Palette palette) {
        // Generation ends on a later main-thread turn; a fragment whose view is gone is left alone.
        if (palette == null || !fragment.isAdded() || fragment.getView() == null) {
            return;
        }
        fragment.albumInfoPanel.setBackgroundColor(palette.getDarkMutedColor(0));
    }
}

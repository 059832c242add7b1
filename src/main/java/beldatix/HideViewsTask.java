/*
 * Runnable that hides views of BeldaTixFragment by setting them to GONE (8), with its kind code
 * choosing which. Kind 0 hides the ambient background container, and any other kind hides the
 * album info panel and the divider next to it. Each branch throws the Kotlin
 * uninitialized-property exception if a view field is still unset, so it must run only after the
 * fragment's views are bound.
 */
package beldatix;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class HideViewsTask implements Runnable {
    public final int kind;
    public final BeldaTixFragment fragment;

    public HideViewsTask(BeldaTixFragment audioBrowseFragment, int i) {
        this.kind = i;
        this.fragment = audioBrowseFragment;
    }

    @Override
    public final void run() {
        int i = this.kind;
        BeldaTixFragment audioBrowseFragment = this.fragment;
        switch (i) {
            case 0:
                View view = audioBrowseFragment.ambientContainer;
                if (view != null) {
                    view.setVisibility(8);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("ambientContainer");
                    throw null;
                }
            default:
                View panel = audioBrowseFragment.albumInfoPanel;
                if (panel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("albumInfoPanel");
                    throw null;
                }
                // The panel and divider are hidden together, the reverse of AlbumSelectHandler
                // showing both; the panel goes first, so if the divider field is unset the
                // exception comes after the panel is already hidden.
                panel.setVisibility(8);
                View view2 = audioBrowseFragment.rightPanelDivider;
                if (view2 != null) {
                    view2.setVisibility(8);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("rightPanelDivider");
                    throw null;
                }
        }
    }
}

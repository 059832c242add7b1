/*
 * Runnable whose kind code picks one of two updates to the fragment: kind 0 clears the seeking
 * flag, and any other kind calls refreshUi$default with 0, which AlbumInfoPanelTask posts as kind
 * 1.
 */
package beldatix;

public final class ResetFlagTask implements Runnable {
    public final int kind;
    public final BeldaTixFragment fragment;

    public ResetFlagTask(BeldaTixFragment audioBrowseFragment, int i) {
        this.kind = i;
        this.fragment = audioBrowseFragment;
    }

    @Override
    public final void run() {
        int i = this.kind;
        BeldaTixFragment audioBrowseFragment = this.fragment;
        switch (i) {
            case 0:
                audioBrowseFragment.seeking = false;
                return;
            default:
                BeldaTixFragment.refreshUi$default(audioBrowseFragment, 0);
                return;
        }
    }
}

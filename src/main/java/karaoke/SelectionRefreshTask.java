package karaoke;

// ================================================================
// SelectionRefreshTask — posted by the adapter's selection setter:
// notifyItemChanged for the previously selected and the new
// selected position, with the "selection" payload only.
// ================================================================
public final class SelectionRefreshTask implements Runnable {
    public final int oldPosition;
    public final KaraokeAlphabetAdapter adapter;
    public final int newPosition;

    public SelectionRefreshTask(int oldPosition, KaraokeAlphabetAdapter adapter, int newPosition) {
        this.oldPosition = oldPosition;
        this.adapter = adapter;
        this.newPosition = newPosition;
    }

    @Override
    public void run() {
        KaraokeAlphabetAdapter adapter = this.adapter;
        int oldPosition = this.oldPosition;
        // Both positions are bounds-checked because the list may have shrunk by the time the post
        // runs. The "selection" payload takes the adapter's partial bind path.
        if (oldPosition >= 0 && oldPosition < adapter.getItemCount()) {
            adapter.notifyItemChanged(oldPosition, "selection");
        }
        int newPosition = this.newPosition;
        if (newPosition >= 0 && newPosition < adapter.getItemCount()) {
            adapter.notifyItemChanged(newPosition, "selection");
        }
    }
}

package callbacks;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.movie.MovieFileListFragment;

/**
 * Commit callback of the movie file list: once the submitted list is shown, focus moves to its
 * first row. The kind is the index the list submitter passes (10).
 */
public final class IndexedCallback implements Runnable {
    public final int kind;
    public final MovieFileListFragment fragment;

    public IndexedCallback(int kind, MovieFileListFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        RecyclerView list = fragment.fileList;
        if (list == null) {
            return;
        }
        list.scrollToPosition(0);
        list.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
                if (first != null) {
                    first.itemView.requestFocus();
                }
            }
        });
    }
}

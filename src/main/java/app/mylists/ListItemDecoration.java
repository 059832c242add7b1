/*
 * Declares a scroll listener with no overrides, so it reacts to nothing.
 */
package app.mylists;

import androidx.recyclerview.widget.RecyclerView;

public final class ListItemDecoration extends RecyclerView.OnScrollListener {
}

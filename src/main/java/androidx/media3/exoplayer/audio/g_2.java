/*
 * Runs deferred work chosen by kind. Kind 5 makes the focused settings category the adapter's
 * selection: it stores the item's category, redraws every row and then passes the category to the
 * adapter's selection callback.
 */
package androidx.media3.exoplayer.audio;

import app.settings.CategoryAdapter;
import app.settings.CategoryItem;

/** R8-merged app lambda (not a media3 class): 5 = select the settings category that took focus. */
public final class g_2 implements Runnable {
    public final Object a;
    public final int kind;
    public final Object b;

    public g_2(Object a, int kind, Object b) {
        this.a = a;
        this.kind = kind;
        this.b = b;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5: {
                CategoryAdapter adapter = (CategoryAdapter) a;
                CategoryItem item = (CategoryItem) b;
                adapter.selectedCategory = item.category;
                // A full redraw is used because the rows that show the old and new selection are
                // not looked up.
                adapter.notifyDataSetChanged();
                adapter.onItemSelected.invoke(item.category);
                return;
            }
            default:
                // An unknown kind fails at once instead of doing nothing.
                throw new UnsupportedOperationException("kind " + kind);
        }
    }
}

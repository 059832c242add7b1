/*
 * Click listener for one category row. It marks the captured position as selected on the adapter,
 * then passes the category item and that position to the adapter's onCategoryClick callback.
 */
package beldatix;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ItemClickListener implements View.OnClickListener {
    public final AudioCategoryAdapter owner;
    public final int position;
    public final AudioCategoryItem callback;
    public ItemClickListener(AudioCategoryAdapter audioCategoryAdapter, int i, AudioCategoryItem audioCategoryItem) {
        this.owner = audioCategoryAdapter;
        this.position = i;
        this.callback = audioCategoryItem;
    }
    public final void onClick(View view) {
        AudioCategoryAdapter audioCategoryAdapter = this.owner;
        Intrinsics.checkNotNullParameter(audioCategoryAdapter, "this$0");
        // The position is the one captured at construction; it is not re-read from a holder at
        // click time.
        int i = this.position;
        audioCategoryAdapter.setSelectedPosition(i);
        AudioCategoryItem item = this.callback;
        Intrinsics.checkNotNull(item);
        audioCategoryAdapter.onCategoryClick.invoke(item, Integer.valueOf(i));
    }
}

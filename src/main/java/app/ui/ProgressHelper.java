/*
 * Stores a progress value on a ConstraintLayout helper and, on each setProgress, gathers views
 * from the parent. When e is positive, the array j is sized to e, filled by looking up each entry
 * of d in the parent ConstraintLayout's d map, and published as referencedViews. Otherwise the
 * parent's children are walked in order. a and b have empty bodies.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ProgressHelper extends androidx.constraintlayout.widget.c_2 implements b0.d_2.c_2 {
    public float progress;
    public View[] referencedViews;

    @Override
    public final void a() {
    }

    @Override
    public final void b() {
    }

    public float getProgress() {
        return this.progress;
    }

    public void setProgress(float f) {
        this.progress = f;
        int i = 0;
        if (this.e > 0) {
            ConstraintLayout constraintLayout = (ConstraintLayout) getParent();
            View[] views = this.j;
            // Reallocates only when j is missing or its length differs from e, so repeated calls
            // with the same e reuse one array.
            if (views == null || views.length != this.e) {
                this.j = new View[this.e];
            }
            for (int index = 0; index < this.e; index++) {
                this.j[index] = constraintLayout.d.get(this.d[index]);
            }
            // referencedViews and j now point at the same array.
            this.referencedViews = this.j;
            for (int index = 0; index < this.e; index++) {
                View view = this.referencedViews[index];
            }
            return;
        }
        ViewGroup viewGroup = (ViewGroup) getParent();
        int childCount = viewGroup.getChildCount();
        while (i < childCount) {
            View childAt = viewGroup.getChildAt(i);
            boolean isProgressHelper = childAt instanceof ProgressHelper;
            i++;
        }
    }

    protected ProgressHelper() {
        super(null);
    }
}

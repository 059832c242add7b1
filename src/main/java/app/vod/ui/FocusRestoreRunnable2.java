package app.vod.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import home.PostedFocusTask;

public final class FocusRestoreRunnable2 implements Runnable {
    public final int kind;
    public final VodGridFragment fragment;

    public FocusRestoreRunnable2(VodGridFragment vodGridFragment, int kind) {
        this.kind = kind;
        this.fragment = vodGridFragment;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        VodGridFragment vodGridFragment = this.fragment;
        // Kind 0 hands focus to the movies grid through a further post. Any other kind returns
        // focus to the selected category.
        switch (kind) {
            case 0: {
                int requestCode = VodGridFragment.REQUEST_CODE;
                m4.k_2.f("this$0", vodGridFragment);
                View view = vodGridFragment.moviesGrid;
                if (view != null) {
                    view.post(new DelayedTask(vodGridFragment, 0));
                } else {
                    m4.k_2.k("moviesGrid");
                    throw null;
                }
                return;
            }
            default: {
                int requestCode = VodGridFragment.REQUEST_CODE;
                m4.k_2.f("this$0", vodGridFragment);
                CategoryAdapter categoryAdapter = vodGridFragment.categoryAdapter;
                // With no adapter yet, index 0 is used.
                int selectedIndex = categoryAdapter != null ? categoryAdapter.selectedIndex : 0;
                RecyclerView recyclerView = vodGridFragment.categoryList;
                if (recyclerView == null) {
                    m4.k_2.k("categoryList");
                    throw null;
                }
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(selectedIndex);
                // The holder is null when that row is not laid out. The list then scrolls to it,
                // and a posted task retries focus on a later pass.
                if (viewHolder != null) {
                    viewHolder.itemView.requestFocus();
                    i5.a_2.a.a(a5.r_2.d("VodGridFragment: Focus returned to category ", selectedIndex));
                } else {
                    RecyclerView recyclerView2 = vodGridFragment.categoryList;
                    if (recyclerView2 == null) {
                        m4.k_2.k("categoryList");
                        throw null;
                    }
                    recyclerView2.scrollToPosition(selectedIndex);
                    View view2 = vodGridFragment.categoryList;
                    if (view2 != null) {
                        view2.post(new PostedFocusTask(selectedIndex, 3, vodGridFragment));
                    } else {
                        m4.k_2.k("categoryList");
                        throw null;
                    }
                }
                return;
            }
        }
    }
}

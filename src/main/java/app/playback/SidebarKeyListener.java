package app.playback;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.vod.ui.CategoryAdapter;

/**
 * Key listener of a sidebar row; [kind] 3 is a VOD category row of {@link CategoryAdapter}: RIGHT
 * leaves the sidebar through the adapter's onFocusLeave.
 */
public final class SidebarKeyListener implements View.OnKeyListener {
    public final RecyclerView.ViewHolder holder;
    public final int kind;
    public final ListAdapter adapter;

    public SidebarKeyListener(RecyclerView.ViewHolder holder, int kind, ListAdapter adapter) {
        this.holder = holder;
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (kind != 3 || event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
            return false;
        }
        ((CategoryAdapter) adapter).onFocusLeave.invoke();
        return true;
    }
}

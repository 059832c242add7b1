/*
 * Declares the operations a window toolbar offers for its expanded action view, overflow menu,
 * popups, display options, menu, window callback and title, with no implementation here.
 */
package app.ui.dispatch;

import android.view.Window;

public interface WindowToolbar {
    void collapseActionView();

    boolean canShowOverflowMenu();

    void dismissPopupMenus();

    boolean hasExpandedActionView();

    boolean hideOverflowMenu();

    boolean isOverflowMenuShowing();

    void setDisplayOptions(int options);

    void setMenu(androidx.appcompat.view.menu.f_2 menu, i.g_2.b_2 callback);

    void setWindowCallback(Window.Callback callback);

    void setWindowTitle(CharSequence charSequence);

    boolean showOverflowMenu();
}

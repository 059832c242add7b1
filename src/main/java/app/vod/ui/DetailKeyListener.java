/*
 * Routes remote-control key presses for two areas of a VodRowViewFragment screen, with the key map
 * chosen by the variant fixed at construction. Only key-down events are consumed; key-up events
 * and unlisted keys return false, so the framework keeps handling them. Variant 0 sends DPAD_DOWN
 * to the content list, DPAD_LEFT and DPAD_RIGHT to the picking and sort containers, and
 * DPAD_CENTER or ENTER to activateFocused. Any other variant sends DOWN to the content list, LEFT
 * to the filter container, and CENTER or ENTER to activateSelection.
 */
package app.vod.ui;

import android.view.KeyEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class DetailKeyListener implements View.OnKeyListener {
    /**
     * Selects the key map: 0 gives the first mapping, and every other value gives the second.
     */
    public final int variant;
    public final VodRowViewFragment fragment;

    public DetailKeyListener(int i, VodRowViewFragment vodRowViewFragment) {
        this.variant = i;
        this.fragment = vodRowViewFragment;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        int variant = this.variant;
        VodRowViewFragment vodRowViewFragment = this.fragment;
        boolean z = false;
        switch (variant) {
            case 0:
                int layoutId = VodRowViewFragment.LAYOUT_ID;
                Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
                // Action 0 is ACTION_DOWN, so each press is handled once and not again on release.
                if (keyEvent.getAction() == 0) {
                    switch (i) {
                        // Key codes 20, 21, 22 and 23 are DPAD_DOWN, DPAD_LEFT, DPAD_RIGHT and
                        // DPAD_CENTER.
                        case 20:
                            vodRowViewFragment.focusContentList();
                            break;
                        case 21:
                            View view2 = vodRowViewFragment.pickingContainer;
                            if (view2 != null) {
                                view2.requestFocus();
                                break;
                            } else {
                                // If a container is still unset when the key arrives, this raises
                                // UninitializedPropertyAccessException instead of skipping the
                                // key. The throw after it is never reached.
                                Intrinsics.throwUninitializedPropertyAccessException("pickingContainer");
                                throw null;
                            }
                        case 22:
                            View view3 = vodRowViewFragment.sortContainer;
                            if (view3 != null) {
                                view3.requestFocus();
                                break;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("sortContainer");
                                throw null;
                            }
                        case 23:
                        case KeyEvent.KEYCODE_ENTER:
                            vodRowViewFragment.activateFocused();
                            break;
                        default:
                            // Other keys return false and are left to the view's default handling.
                            return false;
                    }
                    return true;
                }
                return false;
            default:
                int layoutId2 = VodRowViewFragment.LAYOUT_ID;
                Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
                if (keyEvent.getAction() == 0) {
                    if (i != 20) {
                        if (i != 21) {
                            // 66 is ENTER. In this map RIGHT (22) is not listed, so it falls
                            // through to false.
                            if (i != 23 && i != 66) {
                                return false;
                            }
                            vodRowViewFragment.activateSelection();
                        } else {
                            View filterView = vodRowViewFragment.filterContainer;
                            if (filterView != null) {
                                filterView.requestFocus();
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("filterContainer");
                                throw null;
                            }
                        }
                    } else {
                        vodRowViewFragment.focusContentList();
                    }
                    // z stays false for key-up events, so only handled key-down events are
                    // reported as consumed.
                    z = true;
                }
                return z;
        }
    }
}

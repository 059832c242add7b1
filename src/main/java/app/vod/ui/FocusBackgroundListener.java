/*
 * Swaps a container's background as it gains or loses focus, using the fragment's
 * focusedBackgroundRes and unfocusedBackgroundRes. Action code 0 drives viewToggleContainer and
 * any other code drives pickingContainer, and both branches follow the same steps. Gaining focus
 * also calls rowAdapter.onFocused when an adapter exists, while losing focus only restores the
 * background. A null container at the moment of a focus change raises an uninitialized-property
 * exception rather than being skipped.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

public final class FocusBackgroundListener implements View.OnFocusChangeListener {
    public final int action;
    public final VodRowViewFragment fragment;

    public FocusBackgroundListener(int action, VodRowViewFragment vodRowViewFragment) {
        this.action = action;
        this.fragment = vodRowViewFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int action = this.action;
        VodRowViewFragment vodRowViewFragment = this.fragment;
        switch (action) {
            case 0: {
                int i = VodRowViewFragment.TAG_ID;
                Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
                // On focus gain the background changes first; a null rowAdapter only skips the
                // onFocused call, unlike a null container, which throws.
                if (hasFocus) {
                    View view2 = vodRowViewFragment.viewToggleContainer;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewToggleContainer");
                        throw null;
                    }
                    view2.setBackgroundResource(vodRowViewFragment.focusedBackgroundRes);
                    RowAdapter rowAdapter2 = vodRowViewFragment.rowAdapter;
                    if (rowAdapter2 != null) {
                        rowAdapter2.onFocused();
                        return;
                    }
                    return;
                }
                // On focus loss only the background is restored, and the adapter is not notified.
                View view3 = vodRowViewFragment.viewToggleContainer;
                if (view3 != null) {
                    view3.setBackgroundResource(vodRowViewFragment.unfocusedBackgroundRes);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewToggleContainer");
                    throw null;
                }
            }
            default: {
                int i = VodRowViewFragment.TAG_ID;
                Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
                // Same flow as code 0 but on pickingContainer, the control that KeyHandler code 0
                // moves focus to on RIGHT.
                if (hasFocus) {
                    View view4 = vodRowViewFragment.pickingContainer;
                    if (view4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("pickingContainer");
                        throw null;
                    }
                    view4.setBackgroundResource(vodRowViewFragment.focusedBackgroundRes);
                    RowAdapter rowAdapter3 = vodRowViewFragment.rowAdapter;
                    if (rowAdapter3 != null) {
                        rowAdapter3.onFocused();
                    }
                    return;
                }
                View view5 = vodRowViewFragment.pickingContainer;
                if (view5 != null) {
                    view5.setBackgroundResource(vodRowViewFragment.unfocusedBackgroundRes);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("pickingContainer");
                    throw null;
                }
            }
        }
    }
}

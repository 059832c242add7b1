/*
 * A D-pad key listener shared by two header controls of VodGridFragment, with the kind fixed at
 * construction. Kind 0 consumes Up on both press and release, sends Down to the content, and moves
 * Right to the view-toggle container. Any other kind acts only on press: Down goes to the content,
 * Left to the picking container, Right to the sort container, and Centre or Enter to onSelect.
 * Every key it returns false for is left to the view's default handling.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;

/** D-pad handling for the header controls of [VodGridFragment]; [kind] selects which control's behaviour applies. */
public final class ToggleKeyListener implements android.view.View.OnKeyListener {
    public final int kind;
    public final VodGridFragment owner;

    public ToggleKeyListener(VodGridFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onKey(android.view.View v, int keyCode, android.view.KeyEvent event) {
        switch (kind) {
            case 0: {
                if (event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
                    // Consuming Up stops the system from moving focus upward out of this control.
                    // Left is not handled, so it falls through to the default focus search.
                    if (keyCode == android.view.KeyEvent.KEYCODE_DPAD_UP) return true;
                    if (keyCode == android.view.KeyEvent.KEYCODE_DPAD_DOWN) {
                        owner.focusContent();
                        return true;
                    }
                    if (keyCode == android.view.KeyEvent.KEYCODE_DPAD_RIGHT) {
                        android.view.View viewToggle = owner.viewToggleContainer;
                        if (viewToggle == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewToggleContainer");
                            throw null;
                        }
                        viewToggle.requestFocus();
                        return true;
                    }
                }
                if (event.getAction() == android.view.KeyEvent.ACTION_UP) {
                    if (keyCode == android.view.KeyEvent.KEYCODE_DPAD_UP) return true;
                }
                return false;
            }
            default: {
                // Only ACTION_DOWN is handled, so each key's ACTION_UP returns false. Up is not
                // consumed by this kind at all.
                if (event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case android.view.KeyEvent.KEYCODE_DPAD_DOWN:
                            owner.focusContent();
                            return true;
                        case android.view.KeyEvent.KEYCODE_DPAD_LEFT: {
                            android.view.View toggle = owner.pickingContainer;
                            if (toggle == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("pickingContainer");
                                throw null;
                            }
                            toggle.requestFocus();
                            return true;
                        }
                        case android.view.KeyEvent.KEYCODE_DPAD_RIGHT: {
                            android.view.View toggle = owner.sortContainer;
                            if (toggle == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sortContainer");
                                throw null;
                            }
                            toggle.requestFocus();
                            return true;
                        }
                        case android.view.KeyEvent.KEYCODE_DPAD_CENTER:
                            owner.onSelect();
                            return true;
                        // Centre and Enter both trigger onSelect, the same method that the
                        // non-zero SearchClickListener kind calls on click.
                        case android.view.KeyEvent.KEYCODE_ENTER:
                            owner.onSelect();
                            return true;
                    }
                }
                return false;
            }
        }
    }
}

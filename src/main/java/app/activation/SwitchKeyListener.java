/*
 * Key listener for four screens, chosen by kind: the activation screen's cancel control, a
 * SelectionListFragment, a CategoryFragment and a VodGridFragment. The cases use Android key codes
 * (4 Back, 20 to 23 for D-pad down, left, right and centre, 66 Enter) and key actions (0 down, 1
 * up). Returning true consumes the key. The shared return false at the end passes every unhandled
 * key on to default handling.
 */
package app.activation;

import kotlin.jvm.internal.Intrinsics;
import android.view.KeyEvent;
import android.view.View;

import app.vod.ui.CategoryFragment;
import app.vod.ui.VodGridFragment;

import com.elrenix.tvplayer.ui.activation.ActivationActivity;
import com.elrenix.tvplayer.ui.series.SelectionListFragment;

/** Key listener shared by several screens; {@code kind} selects the behaviour for the captured {@code target}. */
public final class SwitchKeyListener implements View.OnKeyListener {
    /**
     * Values 0 to 2 pick their own case; any other value treats target as the VOD grid.
     */
    public final int kind;
    /**
     * Must match the type that kind expects, or the cast in that case throws when a key arrives.
     */
    public final Object target;

    public SwitchKeyListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (this.kind) {
            case 0:
                ActivationActivity activationActivity = (ActivationActivity) this.target;
                int none = ActivationActivity.NONE;
                Intrinsics.checkNotNullParameter(activationActivity, "this$0");
                if (keyCode != 23 && keyCode != 66) {
                    break;
                } else {
                    // Only key-up cancels, but key-down is consumed too, so the view's own key
                    // handling never sees the press; one full press makes one
                    // cancelActivation("button") call.
                    if (event.getAction() == 1) {
                        activationActivity.cancelActivation("button");
                    }
                    return true;
                }
            case 1:
                SelectionListFragment selectionListFragment = (SelectionListFragment) this.target;
                int defaultIndex = SelectionListFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(selectionListFragment, "this$0");
                // Left and right act on key-down: left runs onFavoriteClick and right runs onBack,
                // and the key is consumed even when the callback is null.
                if (event.getAction() == 0 && keyCode == 21) {
                    kotlin.jvm.functions.Function0<kotlin.Unit> leftCallback = selectionListFragment.onFavoriteClick;
                    if (leftCallback != null) {
                        leftCallback.invoke();
                    }
                    return true;
                }
                if (event.getAction() == 0 && keyCode == 22) {
                    kotlin.jvm.functions.Function0<kotlin.Unit> rightCallback = selectionListFragment.onBack;
                    if (rightCallback != null) {
                        rightCallback.invoke();
                    }
                    return true;
                }
                // Centre or Enter run onRetry only once hasPosted is set; before that they fall
                // through and are not consumed.
                if (selectionListFragment.hasPosted && event.getAction() == 0) {
                    if (keyCode == 23 || keyCode == 66) {
                        kotlin.jvm.functions.Function0<kotlin.Unit> retryCallback = selectionListFragment.onRetry;
                        if (retryCallback != null) {
                            retryCallback.invoke();
                        }
                        return true;
                    }
                }
                // Back acts on key-up and runs onFavoriteClick, the same callback as left.
                if (event.getAction() == 1 && keyCode == 4) {
                    kotlin.jvm.functions.Function0<kotlin.Unit> backCallback = selectionListFragment.onFavoriteClick;
                    if (backCallback != null) {
                        backCallback.invoke();
                    }
                    return true;
                }
                break;
            case 2:
                CategoryFragment categoryFragment = (CategoryFragment) this.target;
                int tabCode = CategoryFragment.TAB_CODE;
                Intrinsics.checkNotNullParameter(categoryFragment, "this$0");
                // Only key-down is considered, so every key-up returns false.
                if (event.getAction() == 0) {
                    // Down focuses the search field and selects the SEARCH section; left focuses
                    // the actor tab; centre or Enter apply the DIRECTOR filter; right and other
                    // keys pass through.
                    if (keyCode != 20) {
                        if (keyCode != 21) {
                            if (keyCode == 23 || keyCode == 66) {
                                categoryFragment.selectFilter(CategoryFragment.FilterMode.DIRECTOR);
                                return true;
                            }
                        } else {
                            View tabActor = categoryFragment.tabActor;
                            if (tabActor != null) {
                                tabActor.requestFocus();
                                return true;
                            }
                            // As with the other focus targets here, an unassigned tabActor throws
                            // instead of letting the key pass through.
                            Intrinsics.throwUninitializedPropertyAccessException("tabActor");
                            throw null;
                        }
                    } else {
                        View searchEditText = categoryFragment.searchEditText;
                        if (searchEditText != null) {
                            searchEditText.requestFocus();
                            categoryFragment.selectSection(CategoryFragment.BrowseSection.SEARCH);
                            return true;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("searchEditText");
                        throw null;
                    }
                }
                break;
            default:
                VodGridFragment vodGridFragment = (VodGridFragment) this.target;
                int modeCode = VodGridFragment.MODE_CODE;
                Intrinsics.checkNotNullParameter(vodGridFragment, "this$0");
                // On key-down, centre and Enter both call onSelectPressed, down calls
                // onDownPressed, left focuses the view toggle and right focuses the filter
                // container; other keys and all key-ups pass through.
                if (event.getAction() == 0) {
                    if (keyCode != 66) {
                        if (keyCode != 20) {
                            if (keyCode != 21) {
                                if (keyCode != 22) {
                                    if (keyCode == 23) {
                                        vodGridFragment.onSelectPressed();
                                        return true;
                                    }
                                } else {
                                    View filterContainer = vodGridFragment.filterContainer;
                                    if (filterContainer != null) {
                                        filterContainer.requestFocus();
                                        return true;
                                    } else {
                                        // A never-assigned container makes the helper throw rather
                                        // than leaving the key ignored.
                                        Intrinsics.throwUninitializedPropertyAccessException("filterContainer");
                                        throw null;
                                    }
                                }
                            } else {
                                View viewToggleContainer = vodGridFragment.viewToggleContainer;
                                if (viewToggleContainer != null) {
                                    viewToggleContainer.requestFocus();
                                    return true;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("viewToggleContainer");
                                    throw null;
                                }
                            }
                        } else {
                            vodGridFragment.onDownPressed();
                            return true;
                        }
                    } else {
                        vodGridFragment.onSelectPressed();
                        return true;
                    }
                }
                break;
        }
        // Reached by every key that no case consumed.
        return false;
    }
}

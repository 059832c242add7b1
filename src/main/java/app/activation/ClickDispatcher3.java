/*
 * A single View.OnClickListener that serves many screens. The constructor fixes an integer kind
 * and a target object. onClick switches on kind, casts target to the type that branch expects and
 * forwards the click to it. Kinds 0 through 8 each drive one screen, dialog or helper object; any
 * other kind treats target as a no-argument function and invokes it. Kind and target type must be
 * paired correctly at construction, because a mismatch only shows up as a ClassCastException on
 * the first click.
 */
package app.activation;

import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.home.cinematic.HeroBinder;
import app.vod.ui.CategoryAdapter;
import app.vod.ui.PickingDialog;
import app.vod.ui.VodGridFragment;
import app.vod.ui.VodRowViewFragment;
import app.vod.ui.VodViewModel;
import com.elrenix.tvplayer.data.models.VodItem;
import com.elrenix.tvplayer.ui.activation.ActivationActivity;
import home.CategoryItem;
import home.HomeHenSoftFragment;
import home.HenSoftPopupManager;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class ClickDispatcher3 implements View.OnClickListener {
    /**
     * Selects the onClick branch; values outside 0 to 8 fall to the default branch, which expects
     * a Function0 target.
     */
    public final int kind;
    /**
     * Receiver of the click, stored untyped; each branch casts it and rejects null through
     * Intrinsics.checkNotNullParameter before use.
     */
    public final Object target;

    public ClickDispatcher3(int kind, Object target) {
        this.kind = kind;

        this.target = target;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.kind) {
            case 0:
                final ActivationActivity activationActivity = (ActivationActivity) this.target;
                int i3 = ActivationActivity.INIT_FLAG;
                Intrinsics.checkNotNullParameter((Object) activationActivity, "this$0");
                activationActivity.onActivateClick();
                return;
            case 1:
                final Dialog dialog = (Dialog) this.target;
                i3 = ActivationActivity.INIT_FLAG;
                Intrinsics.checkNotNullParameter((Object) dialog, "$dialog");
                dialog.dismiss();
                return;
            case 2:
                final ForceUpdateHelper forceUpdateHelper = (ForceUpdateHelper) this.target;
                Intrinsics.checkNotNullParameter((Object) forceUpdateHelper, "this$0");
                forceUpdateHelper.runIdleAction();
                return;
            case 3:
                final HomeHenSoftFragment homeMenuFragment = (HomeHenSoftFragment) this.target;
                final int token = HomeHenSoftFragment.rebuildToken;
                Intrinsics.checkNotNullParameter((Object) homeMenuFragment, "this$0");
                final HenSoftPopupManager popupManager = homeMenuFragment.popupManager;
                // popupManager is a late-initialised property, so a click before it is assigned
                // throws instead of continuing with null.
                if (popupManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("popupManager");
                    throw null;
                }
                final CategoryItem category = popupManager.getCurrentItem();
                // A current popup item means a category was picked, so the focused card's
                // destination opens filtered to that category's id and title. With no item, the
                // focused card is opened as a plain selection.
                if (category != null) {
                    // Both branches index getMenuCards() with getFocusIndex(), so the focus index
                    // must point at an existing card when the click arrives.
                    homeMenuFragment.openDestinationWithFilter(
                            homeMenuFragment.getMenuCards().get(homeMenuFragment.getFocusIndex()).getDestination(), category.id, category.title);
                } else {
                    homeMenuFragment.onCardSelected(homeMenuFragment.getMenuCards().get(homeMenuFragment.getFocusIndex()));
                }
                return;
            case 4:
                final HeroBinder heroBinder = (HeroBinder) this.target;
                Intrinsics.checkNotNullParameter((Object) heroBinder, "this$0");
                final List<VodItem> items = heroBinder.items;
                final VodItem element = (VodItem) a4.s_2.N(heroBinder.currentIndex, items);
                // The lookup by currentIndex can give null, and then the click does nothing;
                // otherwise the item goes to onItemAction with TRUE as the second argument.
                if (element != null) {
                    heroBinder.onItemAction.invoke(element, Boolean.TRUE);
                }
                return;
            case 5:
                final CategoryAdapter.CategoryViewHolder categoryViewHolder = (CategoryAdapter.CategoryViewHolder) this.target;
                final int viewType = CategoryAdapter.CategoryViewHolder.VIEW_TYPE;
                Intrinsics.checkNotNullParameter((Object) categoryViewHolder, "this$0");
                final int n = categoryViewHolder.getBindingAdapterPosition();
                // -1 is RecyclerView.NO_POSITION, returned while the holder has no bound adapter
                // position, for example during removal, so such clicks are ignored.
                if (n != -1) {
                    categoryViewHolder.select(n);
                }
                return;
            case 6:
                final PickingDialog dialogFragment = (PickingDialog) this.target;
                final int dialogFlag = 0;
                Intrinsics.checkNotNullParameter((Object) dialogFragment, "this$0");
                dialogFragment.dismiss();
                return;
            case 7:
                final VodGridFragment vodGridFragment = (VodGridFragment) this.target;
                final int gridFlag = 0;
                Intrinsics.checkNotNullParameter((Object) vodGridFragment, "this$0");
                final TextView emptyText = vodGridFragment.emptyText;
                if (emptyText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("emptyText");
                    throw null;
                }
                // The status text is set before the loading check, so the message shows even when
                // the click starts no new load.
                emptyText.setText("Trying again...");
                final VodViewModel viewModel = vodGridFragment.vodViewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                    throw null;
                }
                // Only reload when no load is already running
                if (!Intrinsics.areEqual(viewModel.loading.getValue(), Boolean.TRUE)) {
                    final VodViewModel reloadViewModel = vodGridFragment.vodViewModel;
                    if (reloadViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                        throw null;
                    }
                    reloadViewModel.loadCategories(true);
                }
                return;
            case 8:
                final VodRowViewFragment vodRowViewFragment = (VodRowViewFragment) this.target;
                final int rowFlag = 0;
                Intrinsics.checkNotNullParameter((Object) vodRowViewFragment, "this$0");
                final EditText searchEditText = vodRowViewFragment.searchEditText;
                if (searchEditText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("searchEditText");
                    throw null;
                }
                final Editable editableText = searchEditText.getText();
                if (editableText != null) {
                    editableText.clear();
                }
                // Any pending searchRunnable is removed from the handler before the direct empty
                // search, so a search queued earlier does not run after it.
                final Runnable runnable = vodRowViewFragment.searchRunnable;
                if (runnable != null) {
                    vodRowViewFragment.handler.removeCallbacks(runnable);
                }
                vodRowViewFragment.searchFor("");
                return;
            default:
                // Fallback for every kind not matched above; the target must be a Function0, and
                // its return value is discarded.
                final Function0 action = (Function0) this.target;
                final int clickFlag = 0;
                Intrinsics.checkNotNullParameter((Object) action, "$onClick");
                action.invoke();
        }
    }
}

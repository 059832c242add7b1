/*
 * One click-listener class serves two controls of VodGridFragment, told apart by the kind fixed at
 * construction. It keeps no state of its own beyond the owner and that kind.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;

/** Click handling of [VodGridFragment]: kind 0 clears the search, any other kind runs [VodGridFragment.onSelect]. */
public final class SearchClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final VodGridFragment owner;

    public SearchClickListener(VodGridFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(android.view.View v) {
        switch (kind) {
            case 0: {
                android.widget.EditText editText = owner.searchEditText;
                if (editText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("searchEditText");
                    throw null;
                }
                // A null Editable skips the clear, but the search fields below are still reset.
                android.text.Editable editable = editText.getText();
                if (editable != null) editable.clear();
                // The search state is reset before updateSearchState and reloadItems run, so both
                // see a closed search with an empty query.
                owner.searchOpen = false;
                owner.searchQuery = "";
                owner.updateSearchState();
                owner.reloadItems();
                break;
            }
            default: {
                owner.onSelect();
                break;
            }
        }
    }
}

/*
 * Handles key presses on two CategoryFragment controls, picked by kind: 0 where Center or Enter
 * selects the ACTOR filter mode, and any other value where they submit. Both branches act only on
 * ACTION_DOWN and return false for anything they do not handle, leaving the event to Android's
 * default dispatch. A handled key either calls into the fragment (selectFilter, submit) or moves
 * focus to another fragment view, in several cases selecting the matching BrowseSection right
 * after. Any view it reaches must be initialised, or the call throws.
 */
package app.vod.ui;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class FilterKeyListener implements View.OnKeyListener {

    /**
     * 0 picks the first key map; any other value picks the second.
     */
    public final int kind;

    public final CategoryFragment fragment;

    public FilterKeyListener(CategoryFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        switch (this.kind) {
            case 0: {
                CategoryFragment this$0 = this.fragment;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // getAction() 0 is ACTION_DOWN; key-up events return false.
                if (keyEvent.getAction() == 0) {
                    // DPAD_CENTER (23) and Enter (66) both select the ACTOR filter mode.
                    if (keyCode == 23 || keyCode == 66) {
                        this$0.selectFilter(CategoryFragment.FilterMode.ACTOR);
                        return true;
                    }
                    // DPAD_DOWN (20) goes to the search field, DPAD_RIGHT (22) moves to the
                    // director tab without changing the section, and any other key is left to the
                    // system.
                    if (keyCode != 20) {
                        if (keyCode == 22) {
                            View tabDirector = this$0.tabDirector;
                            if (tabDirector == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("tabDirector");
                                throw null;
                            }
                            tabDirector.requestFocus();
                            return true;
                        }
                        return false;
                    }
                    // Focus moves to the search field first, then the SEARCH section is selected.
                    View searchEditText = this$0.searchEditText;
                    if (searchEditText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("searchEditText");
                        throw null;
                    }
                    searchEditText.requestFocus();
                    this$0.selectSection(CategoryFragment.BrowseSection.SEARCH);
                    return true;
                }
                return false;
            }
            // Any kind other than 0 lands here.
            default: {
                CategoryFragment this$0 = this.fragment;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                if (keyEvent.getAction() == 0) {
                    // Center or Enter submits, the same action a click triggers through
                    // FilterTabClickListener for this kind.
                    if (keyCode == 66 || keyCode == 23) {
                        this$0.submit();
                        return true;
                    }
                    // DPAD_LEFT returns focus to the search field, but unlike Down from the other
                    // control it does not change the section.
                    if (keyCode == 21) {
                        View searchEditText = this$0.searchEditText;
                        if (searchEditText == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("searchEditText");
                            throw null;
                        }
                        searchEditText.requestFocus();
                        return true;
                    }
                    // DPAD_UP goes to the director tab and marks the TABS section.
                    if (keyCode == 19) {
                        View view2 = this$0.tabDirector;
                        if (view2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tabDirector");
                            throw null;
                        }
                        view2.requestFocus();
                        this$0.selectSection(CategoryFragment.BrowseSection.TABS);
                        return true;
                    }
                    if (keyCode == 20) {
                        // Down prefers the person list, but only when hasPersonResults is set and
                        // personResults is non-empty; otherwise it falls to the category list.
                        // Each adapter's scrollToCurrent is handed its own RecyclerView before the
                        // section is switched.
                        if (this$0.hasPersonResults && !this$0.personResults.isEmpty()) {
                            FilterListAdapter personAdapter = this$0.personAdapter;
                            if (personAdapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("personAdapter");
                                throw null;
                            }
                            RecyclerView recyclerview = this$0.personList;
                            if (recyclerview == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("personList");
                                throw null;
                            }
                            personAdapter.scrollToCurrent(recyclerview);
                            this$0.selectSection(CategoryFragment.BrowseSection.PERSON);
                            return true;
                        }
                        // The category adapter and list must be initialised here even when person
                        // results are flagged but empty.
                        FilterListAdapter categoryAdapter = this$0.categoryAdapter;
                        if (categoryAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("categoryAdapter");
                            throw null;
                        }
                        RecyclerView recyclerview2 = this$0.categoryList;
                        if (recyclerview2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                            throw null;
                        }
                        categoryAdapter.scrollToCurrent(recyclerview2);
                        this$0.selectSection(CategoryFragment.BrowseSection.CATEGORY);
                        return true;
                    }
                }
                // Key-up events and keys not listed above are not consumed.
                return false;
            }
        }
    }
}

package app.vod.ui

import android.view.View
import android.widget.EditText
import com.elrenix.tvplayer.R

/**
 * Swaps the focused/unfocused background of the search container
 * ([kind] 0) or of the filter container (any other [kind]).
 */
class FocusHighlightListener2(
    private val owner: VodGridFragment,
    private val kind: Int,
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        when (kind) {
            0 -> {
                // The container is looked up on every focus change. It is null once the fragment
                // view is gone, and then no background changes.
                val container = owner.view?.findViewById<View>(R.id.search_container)
                if (hasFocus) {
                    container?.setBackgroundResource(owner.focusedBackground)
                    // Kind 0 must be attached to an EditText; any other view throws
                    // ClassCastException here.
                    val et = view as EditText
                    // Put the cursor at the end of the current text.
                    et.setSelection(et.text?.length ?: 0)
                } else {
                    container?.setBackgroundResource(owner.unfocusedBackground)
                }
            }
            else -> {
                if (hasFocus) {
                    // filterContainer is used without a null check.
                    owner.filterContainer.setBackgroundResource(owner.focusedBackground)
                } else {
                    owner.filterContainer.setBackgroundResource(owner.unfocusedBackground)
                }
            }
        }
    }
}

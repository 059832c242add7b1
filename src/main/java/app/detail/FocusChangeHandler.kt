package app.detail

import android.view.View
import android.widget.EditText
import app.grid.VodGridAdapter
import app.playback.ExoPlayerPlaybackFragment
import app.vod.ui.VodRowViewFragment
import com.elrenix.tvplayer.R
import karaoke.KaraokeAlphabetAdapter

/**
 * type decides how target is cast: 0 episode holder, 1 grid item, 2 karaoke letter, 3 playback
 * fragment, anything else the row fragment. A mismatched target throws ClassCastException.
 */
class FocusChangeHandler(
    private val type: Int,
    private val target: Any
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (type) {
        // Reveal / hide the disc backdrop as focus lands on / leaves the card.
            0 -> (target as CinDetailAdapter.EpisodeViewHolder).playDisc.visibility =
                if (hasFocus) View.VISIBLE else View.GONE
// Scale & elevate the item, then show / hide the focus overlay to match.
            1 -> (target as VodGridAdapter.ItemViewHolder).apply v@{
                // The focused item grows by 5% and the scale and overlay animations both take 120
                // ms. Elevation 8 lifts it above its neighbours.
                val scale = if (hasFocus) 1.05f else 1.0f
                itemView.animate().scaleX(scale).scaleY(scale).setDuration(120L).start()
                focusOverlay.animate().alpha(if (hasFocus) 1.0f else 0.0f).setDuration(120L).start()
                itemView.elevation = if (hasFocus) 8.0f else 0.0f
            }
// Keep the item selected while it is focused or already chosen, then restyle it.
            2 -> {
                val holder = target as KaraokeAlphabetAdapter.LetterViewHolder
                holder.itemView.isSelected = hasFocus || holder.selected
                holder.applySelection(hasFocus, holder.selected)
            }
// When the surface gains focus, restart the auto-hide schedule.
            3 -> {
                val fragment = target as ExoPlayerPlaybackFragment
                if (hasFocus) fragment.scheduleAutoHide()
            }
            else -> {
            // Swap background resources as focus enters/leaves the search pill,
                // and place the cursor at the end of any existing text on gain.
                val fragment = target as VodRowViewFragment
                val container = fragment.view?.findViewById<View>(R.id.search_container)
                if (hasFocus) {
                    container?.setBackgroundResource(fragment.focusedBackgroundRes)
                    (v as EditText).let { it.setSelection(it.text?.length ?: 0) }
                    fragment.rowAdapter?.onSearchFocus()
                } else {
                    container?.setBackgroundResource(fragment.unfocusedBackgroundRes)
                }
            }
        }
    }
}

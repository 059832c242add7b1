/*
 * Sends focus changes from several screens through one listener: the integer kind picks the
 * behaviour, and the target is cast to the view or fragment type that behaviour expects. Kind 0
 * recolours button text, 1 restyles a search pill, 2 coordinates a playback fragment's overlay and
 * track menu, 3 collapses a radio volume control, and 4 and any other value restyle a
 * GradientDrawable background. Nothing is stored between calls, so each focus event is handled on
 * its own.
 */
package app.home.cinematic

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment
import app.playback.LibVlcPlaybackFragment
import app.radio.RadioFragment
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.ui.series.SelectionListFragment

/** Focus listener shared by several screens: [kind] selects the behaviour and
 *  [target] is the view or fragment it acts on. */
class FocusChangeHandler(
    private val kind: Int,
    private val target: Any
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // If the target's type does not match the kind, the cast throws ClassCastException on the
        // first focus event, not when the listener is built.
        when (kind) {
            0 -> {
                // Home screen button: brighter text while focused.
                val tv = target as Button
                (v as Button).setTextColor(
                    tv.resources.getColor(if (hasFocus) R.color.cin_text else R.color.cin_text_muted, null)
                )
            }
            1 -> {
                // Highlight the search pill; on focus put the cursor after the text.
                val fragment = target as LiveTvFragment
                fragment.searchContainer.background = if (hasFocus) fragment.pillBackgroundFocused else fragment.pillBackground
                // When the field has no text, the null length falls back to 0, so the cursor goes
                // to the start.
                if (hasFocus) fragment.searchEditText.setSelection(fragment.searchEditText.text?.length ?: 0)
            }
            2 -> {
                val fragment = target as LibVlcPlaybackFragment
                // Gaining focus hides the overlay and clears the selection of both track
                // categories before the fragment is told a control is focused.
                if (hasFocus) {
                    fragment.overlayView?.visibility = View.GONE
                    fragment.audioCategory?.isSelected = false
                    fragment.subtitleCategory?.isSelected = false
                    fragment.onControlFocused()
                } else if (fragment.isTrackMenuVisible()) {
                    // While the track menu is open, losing focus only closes the menu and skips
                    // onControlFocused.
                    fragment.hideTrackMenu()
                } else {
                    fragment.onControlFocused()
                }
            }
            3 -> {
                // Losing focus while editing ends the edit.
                val fragment = target as RadioFragment
                if (!hasFocus && fragment.volumeExpanded) {
                    fragment.volumeExpanded = false
                    fragment.updateVolumeLabel()
                }
            }
            4 -> {
                // Fill and outline the focused row; the cinematic theme uses its own colours.
                val tv = target as SelectionListFragment
                val bg = v.background
                // Any other background leaves gd null, so every later call is skipped and the row
                // stays unstyled.
                val gd = if (bg is GradientDrawable) bg else null
                if (hasFocus) {
                    if (tv.isCinemaTheme) {
                        gd?.setColor(ContextCompat.getColor(v.context, R.color.cin_surface_3))
                        gd?.setStroke(3, ContextCompat.getColor(v.context, R.color.cin_accent))
                    } else {
                        gd?.setColor(0xFF303030.toInt())
                        gd?.setStroke(3, 0xFF3D9AFF.toInt())
                    }
                } else {
                    // A transparent fill and a zero-width stroke clear the styling set by either
                    // theme.
                    gd?.setColor(0x00000000)
                    gd?.setStroke(0, 0x00000000)
                }
            }
            else -> {
                // White 2px ring while focused.
                val tv = target as TextView
                val bg = v.background
                val gd = if (bg is GradientDrawable) bg else null
                if (hasFocus) {
                    // The colour comes from the target's context, not from the focused view's
                    // context.
                    gd?.setStroke(2, ContextCompat.getColor(tv.context, R.color.white))
                } else {
                    gd?.setStroke(0, 0)
                }
            }
        }
    }
}

package app.detail

import app.animation.animateFocus
import android.view.View
import android.widget.TextView
import com.elrenix.tvplayer.R

// Recolors the text on focus changes unless dimmed, and animates the focus state.
class TextFocusListener(private val dimmed: Boolean) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Dimmed text keeps whatever color it has, but the focus animation below still runs in
        // both states.
        if (!dimmed) {
            (v as TextView).setTextColor(
                v.resources.getColor(
                    if (hasFocus) R.color.cin_text else R.color.cin_text_muted,
                    null
                )
            )
        }
        v.animateFocus(hasFocus, scale = 1.05f, accent = true)
    }
}

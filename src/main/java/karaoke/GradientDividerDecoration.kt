/*
 * Draws a thin horizontal line under each attached RecyclerView child except the last one, fading
 * from transparent at both inset edges to translucent white in the centre. All sizes are
 * multiplied by the given scale. One paint is reused, and each row gets a new gradient shader.
 */
package karaoke

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import androidx.recyclerview.widget.RecyclerView

/**
 * Item decoration for horizontal gradient dividers between karaoke song items.
 */
class GradientDividerDecoration(private val scale: Float) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply {
        isAntiAlias = true
    }
    /**
     * The scaled height is truncated but never falls below 1, so a scale of 0.75 still draws a
     * 1-pixel line.
     */
    private val dividerHeight = (1 * scale).toInt().coerceAtLeast(1)
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + (12 * scale).toInt()
        val right = parent.width - parent.paddingRight - (12 * scale).toInt()
        // Stopping one short leaves no line under the last attached child.
        for (i in 0 until parent.childCount - 1) {
            val view = parent.getChildAt(i)
            val position = view.bottom + (view.layoutParams as RecyclerView.LayoutParams).bottomMargin
            paint.shader = LinearGradient(
                left.toFloat(), 0f,
                right.toFloat(), 0f,
                intArrayOf(0x00FFFFFF, 0x33FFFFFF, 0x00FFFFFF),
                floatArrayOf(0f, 0.5f, 1f),
                Shader.TileMode.CLAMP
            )
            c.drawRect(left.toFloat(), position.toFloat(), right.toFloat(), (position + dividerHeight).toFloat(), paint)
        }
    }
}

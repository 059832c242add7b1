/*
 * Draws a thin horizontal divider under each visible RecyclerView child except the last one. Each
 * divider is inset from the left and right and painted with a horizontal gradient that is
 * strongest at its midpoint and fades out toward both ends. The density value converts dp sizes
 * into pixels.
 */
package app.radio

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader

import androidx.recyclerview.widget.RecyclerView

class GradientDividerDecoration(private val density: Float) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply {
        isAntiAlias = true
    }
    /**
     * Truncation can give 0 at low densities (0.75 becomes 0), so the height is raised to at least
     * one pixel.
     */
    private val dividerHeight = (1 * density).toInt().coerceAtLeast(1)

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Insets are in dp: at density 2, the left inset is 120 px and the right inset is 24 px.
        val leftPadding = (60 * density).toInt()
        val rightPadding = (12 * density).toInt()

        val left = parent.paddingLeft + leftPadding
        val right = parent.width - parent.paddingRight - rightPadding

        // The last child gets no divider below it
        val count = parent.childCount - 1
        // With no children, count is -1 and the range is empty; with one child, nothing is drawn.
        for (i in 0 until count) {
            val child = parent.getChildAt(i)
            // The divider starts just below the child's bottom margin, so it does not overlap the
            // child.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            
            // The gradient runs from left to right, so the 0.5 stop falls at the horizontal centre
            // of the divider.
            paint.shader = LinearGradient(
                left.toFloat(), 0f, right.toFloat(), 0f,
                intArrayOf(0x00FFFFFF, 0x20FFFFFF, 0x00FFFFFF),
                floatArrayOf(0f, 0.5f, 1f),
                Shader.TileMode.CLAMP
            )
            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + dividerHeight).toFloat(), paint)
        }
    }
}

package app.settings

import android.view.View
import android.widget.FrameLayout
import kotlin.jvm.internal.Ref

/** Places the slider thumb along the track in proportion to the current value between [min] and [max]. */
class SliderThumbUpdater(
    private val sliderTrack: FrameLayout,
    private val thumb: View,
    private val currentValue: Ref.IntRef,
    private val min: Int,
    private val max: Int
) : Runnable {

    override fun run() {
        // The thumb travels the track width minus its own width, so at max its right edge meets
        // the track's right edge.
        val trackWidth = sliderTrack.width - thumb.width
        // Example: min 0, max 10, value 5, track 300, thumb 20 gives percent 0.5 and a left margin
        // of 0.5 * 280 = 140.
        val percent = (currentValue.element - min).toFloat() / (max - min)
        val thumbPos = (percent * trackWidth).toInt()
        val thumbParams = thumb.layoutParams as FrameLayout.LayoutParams
        thumbParams.leftMargin = thumbPos
        thumb.requestLayout()
    }
}

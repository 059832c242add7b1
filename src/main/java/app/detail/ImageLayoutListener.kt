/*
 * Reapplies HeroImageStyler.applyCropMatrix to the ImageView with the fixed pivot after every
 * layout change, so the crop follows the new view bounds.
 */
package app.detail

import android.view.View
import android.widget.ImageView

class ImageLayoutListener(
    private val pivotX: Float,
    private val pivotY: Float
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        HeroImageStyler.applyCropMatrix(v as ImageView, pivotX, pivotY)
    }
}

package app.home.cinematic

import android.view.View
import android.widget.ImageView

/** Re-applies the crop matrix to the image view whenever it is laid out. */
class ImageLayoutListener(private val host: HeroBinder) : View.OnLayoutChangeListener {
  /**
   * Runs on every layout pass, even with unchanged bounds; the view must be an ImageView.
   */
  override fun onLayoutChange(
    v: View?, left: Int, top: Int, right: Int, bottom: Int,
    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
  ) { HeroBinder.applyCropMatrix(v as ImageView) }
}

/*
 * Builds leanback ImageCardView cards for Episode items: each card is created once with a 313x176
 * image area, then on bind gets an "Episode N" title, the episode name as content text and a solid
 * placeholder color in place of a picture, and on unbind loses its drawables so a recycled card
 * holds no image.
 */
package app.details

import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import com.elrenix.tvplayer.data.models.Episode

/**
 * Presenter for displaying episode cards.
 */
class EpisodeCardPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val cardView = ImageCardView(parent.context).apply {
            isFocusable = true
            isFocusableInTouchMode = true
            setMainImageDimensions(313, 176)
        }
        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        // Items that are not Episode leave the card untouched.
        if (item is Episode) {
            val cardView = viewHolder.view as ImageCardView

            cardView.titleText = "Episode ${item.episodeNumber}"
            cardView.contentText = item.name

            // Placeholder image
            val placeholderColor = 0xFFD32F2F.toInt()
            cardView.mainImage = ColorDrawable(placeholderColor)
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        val cardView = viewHolder.view as ImageCardView
        cardView.badgeImage = null
        cardView.mainImage = null
    }
}

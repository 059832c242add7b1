/*
 * Renders ContentItem objects as Leanback image cards showing a title, a description and a
 * fixed-size main image. onCreateViewHolder builds a focusable ImageCardView for each holder.
 * onBindViewHolder fills the card for one item and starts an asynchronous Coil image load.
 * onUnbindViewHolder clears the images when the holder is recycled. A solid drawable, chosen by
 * content type, stands in while the image loads, when the load fails and when the item has no
 * image URL.
 */
package app.channels

import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import app.log.AppLog
import coil.imageLoader
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.elrenix.tvplayer.data.models.ContentItem
import com.elrenix.tvplayer.data.models.ContentType

class CardPresenter(
    private val onItemClick: ((ContentItem) -> Unit)?
) : Presenter() {

    /**
     * Applied through setMainImageDimensions on every bind, so each card gets the same image area
     * whatever the source image size.
     */
    private val CARD_WIDTH = 313
    private val CARD_HEIGHT = 176

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        AppLog.log("CardPresenter: onCreateViewHolder")

        val cardView = ImageCardView(parent.context).apply {
            isFocusable = true
            isFocusableInTouchMode = true
            setBackgroundColor(-0x00BBBBBC)
        }
        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        // Items that are not a ContentItem are skipped silently, so the view keeps whatever it
        // showed before.
        val contentItem = item as? ContentItem ?: return
        val cardView = viewHolder.view as ImageCardView

        AppLog.log("CardPresenter: Binding card for ${contentItem.name}, imageUrl=${contentItem.imageUrl}")

        cardView.titleText = contentItem.name
        cardView.contentText = contentItem.description
        cardView.setMainImageDimensions(CARD_WIDTH, CARD_HEIGHT)

        // TV_CHANNEL and MENU_TV share one value, and any type not listed falls to the else
        // branch.
        val bgColor = when (contentItem.type) {
            ContentType.TV_CHANNEL -> -0x00E6892E
            ContentType.MOVIE -> -0x00C771C4
            ContentType.SERIES -> -0x002CD0D1
            ContentType.MENU_TV -> -0x00E6892E
            ContentType.MENU_VOD -> -0x0000A8DE
            ContentType.VIEW_ALL -> -0x0063D850
            else -> -0x008A8A8B
        }
        val fallbackDrawable = ColorDrawable(bgColor)

        val imageUrl = contentItem.imageUrl
        // An empty or whitespace-only URL goes straight to the fallback, with no request made.
        if (imageUrl.isNotBlank()) {
            val url = imageUrl
            AppLog.log("CardPresenter: Loading image from $url")

            // If mainImageView is null, the fallback is set directly instead of loading.
            cardView.mainImageView?.let { imageView ->
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP

                val imageLoader = imageView.context.imageLoader
                // One drawable serves as both the placeholder and the error image, and the
                // listener only logs the outcome.
                val imageRequest = ImageRequest.Builder(imageView.context)
                    .data(url)
                    .target(imageView)
                    .crossfade(true)
                    .placeholder(fallbackDrawable)
                    .error(fallbackDrawable)
                    .transformations(
                        RoundedCornersTransformation(
                            topLeft = 8f, topRight = 8f,
                            bottomRight = 8f, bottomLeft = 8f,
                        )
                    )
                    .listener(
                        onError = { _, result ->
                            AppLog.logError("CardPresenter: Failed to load image for ${contentItem.name}: ${result.throwable.message}")
                        },
                        onSuccess = { _, _ ->
                            AppLog.log("CardPresenter: Image loaded successfully for ${contentItem.name}")
                        }
                    )
                    .build()
                // enqueue returns at once and the image reaches the view later, so the bind
                // finishes before the load does.
                imageLoader.enqueue(imageRequest)
            } ?: cardView.setMainImage(fallbackDrawable)
        } else {
            cardView.setMainImage(fallbackDrawable)
        }

        // Click listener
        onItemClick?.let { clickHandler ->
            cardView.setOnClickListener { clickHandler(contentItem) }
        }

        AppLog.log("CardPresenter: Card bound successfully for ${contentItem.name}")
    }

    /**
     * Clearing both images keeps a recycled card from briefly showing the previous item's picture.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        val cardView = viewHolder.view as ImageCardView
        cardView.setBadgeImage(null)
        cardView.setMainImage(null)
    }
}

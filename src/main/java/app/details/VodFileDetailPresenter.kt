/*
 * Presents VodFile entries as leanback image cards on a details screen. The title is built from
 * quality, or the file name when quality is blank, plus language. The content line is the
 * upper-cased protocol or "Play", and the card image is a flat color keyed to resolution hints in
 * that same title source. Cards are built once with a 313x176 image area, refilled on every bind
 * and cleared of drawables on unbind.
 */
package app.details

import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import com.elrenix.tvplayer.data.models.VodFile

/**
 * Presenter for displaying VOD files as cards.
 * Shows quality, language and protocol.
 */
class VodFileDetailPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val cardView = ImageCardView(parent.context).apply {
            isFocusable = true
            isFocusableInTouchMode = true
            setMainImageDimensions(313, 176) // 16:9 aspect ratio
        }
        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        if (item is VodFile) {
            val cardView = viewHolder.view as ImageCardView

            // Use quality if available, otherwise use file name
            var displayName = item.quality
            // Because a blank quality is replaced by the name here, the name also feeds the color
            // test below, so a name like "Show 1080p" colors the card even with no quality set.
            if (displayName.isBlank()) {
                displayName = item.name
            }

            // Build title with quality and language
            val titleBuilder = StringBuilder()
            if (!displayName.isBlank()) {
                titleBuilder.append(displayName)
            }

            if (!item.language.isBlank()) {
                if (titleBuilder.isNotEmpty()) {
                    titleBuilder.append(" - ")
                }
                titleBuilder.append(item.language)
            }

            val title = titleBuilder.toString()
            cardView.titleText = if (!title.isBlank()) {
                title
            } else {
                item.name
            }

            // Content shows the protocol, or "Play" when there is none
            val contentText = if (!item.protocol.isBlank()) {
                item.protocol.uppercase()
            } else {
                "Play"
            }

            cardView.contentText = contentText

            // Determine color based on quality
            val qualityColor = displayName
            val hasQualityInfo = qualityColor.contains("4K", ignoreCase = true) ||
                    qualityColor.contains("2160", ignoreCase = true)
            val is1080p = qualityColor.contains("1080", ignoreCase = true) ||
                    qualityColor.contains("FHD", ignoreCase = true)
            val is720p = qualityColor.contains("720", ignoreCase = true) ||
                    qualityColor.contains("HD", ignoreCase = true)

            // The flags are checked in the order 4K, 1080, 720, so "FHD", which also contains
            // "HD", still gets the 1080 color; a source with none of the hints gets a fallback
            // color that differs from the one VodFileCardPresenter uses.
            val color = when {
                hasQualityInfo -> 0xFFFF6F00.toInt()
                is1080p -> 0xFF1976D2.toInt()
                is720p -> 0xFF388E3C.toInt()
                else -> 0xFF9C27B0.toInt()
            }

            cardView.mainImage = ColorDrawable(color)
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        val cardView = viewHolder.view as ImageCardView
        cardView.badgeImage = null
        cardView.mainImage = null
    }
}

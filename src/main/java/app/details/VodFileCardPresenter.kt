/*
 * Renders VodFile links as leanback image cards: the title names quality and language, the content
 * text is the upper-cased protocol, and the main image is a flat color picked from the quality
 * string. Views are made once per holder at 313x176, filled on bind, and stripped of drawables on
 * unbind so they can be reused.
 */
package app.details

import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import com.elrenix.tvplayer.data.models.VodFile

/**
 * Presenter for displaying VOD files (links) as cards.
 */
class VodFileCardPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val cardView = ImageCardView(parent.context).apply {
            isFocusable = true
            isFocusableInTouchMode = true
            setMainImageDimensions(313, 176)
        }
        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        if (item is VodFile) {
            val cardView = viewHolder.view as ImageCardView

            // Construct title from quality and language
            val sb = StringBuilder()

            // The title joins the non-blank parts with " - ": quality "1080p" and language "EN"
            // give "1080p - EN", a language alone gives "EN", and with neither the file name is
            // used.
            if (!item.quality.isBlank()) {
                sb.append(item.quality)
            }

            if (!item.language.isBlank()) {
                if (sb.isNotEmpty()) sb.append(" - ")
                sb.append(item.language)
            }

            // Fallback if quality/language are empty
            if (sb.isEmpty()) sb.append(item.name)

            val titleText = sb.toString()
            cardView.titleText = titleText
            cardView.contentText = item.protocol.uppercase()

            // Color based on quality
            val qualityLower = item.quality
            // Branches are tested top down and the first match wins, so "FHD" gets the 1080 color
            // before the later "HD" test can claim it; matching ignores case, and anything
            // unmatched gets the fallback color.
            val color = when {
                qualityLower.contains("4K", ignoreCase = true) ||
                qualityLower.contains("2160", ignoreCase = true) -> 0xFFFF6F00.toInt()
                qualityLower.contains("1080", ignoreCase = true) ||
                qualityLower.contains("FHD", ignoreCase = true) -> 0xFF1976D2.toInt()
                qualityLower.contains("720", ignoreCase = true) ||
                qualityLower.contains("HD", ignoreCase = true) -> 0xFF388E3C.toInt()
                else -> 0xFF757575.toInt()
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

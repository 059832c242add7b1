/*
 * Shows VodFileOption entries in a RecyclerView, each row with its name, a resolution badge and a
 * watched marker, and reports clicks and right-key presses through the constructor callbacks.
 * ListAdapter diffs submitted lists with FileOptionDiffCallback. onCreateViewHolder attaches
 * per-view click, key and focus listeners that look up the item by adapter position when the event
 * arrives. compactMode, fixed per instance, picks the focus listener and the restyling done on
 * every bind.
 */
package app.ui.listeners

import android.graphics.Color
import android.graphics.Typeface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.data.models.VodFileOption
import com.elrenix.tvplayer.data.models.WatchedBadge

class FileOptionsAdapter(
    @JvmField val onOptionClick: (VodFileOption) -> Unit,
    @JvmField val onPlayClick: (() -> Unit)? = null,
    @JvmField val onWatchedToggle: (() -> Unit)? = null,
    @JvmField val onDownloadClick: (() -> Unit)? = null,
    @JvmField val onRetryClick: (() -> Unit)? = null,
    private val compactMode: Boolean = false
) : ListAdapter<VodFileOption, FileOptionsAdapter.FileOptionViewHolder>(FileOptionDiffCallback()) {
    /**
     * Read only in onCreateViewHolder, so a change reaches only views inflated afterwards; 0 or
     * less keeps the layout's own height.
     */
    var itemHeight = 0

    companion object {
        private const val DP_12 = 12
        /**
         * Matches a 3- or 4-digit number in parentheses, so "Movie (1080)" yields 1080, while
         * "(4K)" does not match.
         */
        private val RESOLUTION_REGEX = Regex("""\((\d{3,4})\)""")
        private val UHD_REGEX = Regex("""\((4K|UHD|2K|2160p)\)""", RegexOption.IGNORE_CASE)
        // Quality codes mapped to their vertical resolution
        private val QUALITY_HEIGHTS = mapOf(
            "5" to 720,
            "6" to 1080,
            "7" to 2160
        )
    }

    /**
     * Compact-mode focus feedback marks the row, name and watched badge selected, so anything in
     * them that reacts to the selected state follows focus, and it jumps the row to 1.07x scale
     * without animation.
     */
    private class CompositeFocusListener(
        private val container: View,
        private val nameText: TextView,
        private val watchedBadge: TextView
    ) : View.OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            container.isSelected = hasFocus
            nameText.isSelected = hasFocus
            watchedBadge.isSelected = hasFocus
            if (hasFocus) {
                container.scaleX = 1.07f
                container.scaleY = 1.07f
            } else {
                container.scaleX = 1.0f
                container.scaleY = 1.0f
            }
        }
    }

    /**
     * Default focus feedback animates the row to 1.05x and its inner container to 1.02x over 150
     * ms, and back to 1x on focus loss; a null container is skipped.
     */
    private class ScaleFocusListener(private val container: View?) : View.OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            if (hasFocus) {
                v.animate().scaleX(1.05f).scaleY(1.05f).setDuration(150).start()
                container?.animate()?.scaleX(1.02f)?.scaleY(1.02f)?.setDuration(150)?.start()
            } else {
                v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start()
                container?.animate()?.scaleX(1.0f)?.scaleY(1.0f)?.setDuration(150)?.start()
            }
        }
    }

    private class ItemClickListener(
        private val adapter: FileOptionsAdapter,
        private val holder: FileOptionViewHolder
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // The position is read at click time rather than captured at bind, because diffing can
            // move the row; NO_POSITION, as during a pending removal, drops the click.
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                val item = adapter.getItem(pos)
                adapter.onOptionClick(item)
            }
        }
    }

    private class OptionKeyListener(
        private val holder: FileOptionViewHolder,
        private val adapter: FileOptionsAdapter
    ) : View.OnKeyListener {
        override fun onKey(
            v: View,
            keyCode: Int,
            event: KeyEvent
        ): Boolean {
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) {
                return false
            }

            // Right D-pad is consumed on both down and up so focus does not move right from a row,
            // but the watched toggle fires only on down; every other key returns false and keeps
            // its default handling.
            if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
                return false
            }
            if (event.action == KeyEvent.ACTION_DOWN) {
                adapter.onWatchedToggle?.invoke()
            }
            return true
        }
    }

    class FileOptionDiffCallback : DiffUtil.ItemCallback<VodFileOption>() {
        /**
         * Rows are matched by id, so an option whose details change is updated in place and
         * redrawn only when == reports a difference.
         */
        override fun areItemsTheSame(
            oldItem: VodFileOption,
            newItem: VodFileOption
        ): Boolean = oldItem.id == newItem.id

        override fun areContentsTheSame(
            oldItem: VodFileOption,
            newItem: VodFileOption
        ): Boolean = oldItem == newItem
    }

    class FileOptionViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        val fileNameText: TextView = view.findViewById(R.id.fileNameText)
        val qualityBadge: TextView = view.findViewById(R.id.qualityBadge)
        val watchedBadge: TextView = view.findViewById(R.id.watchedBadge)
    }

    override fun onBindViewHolder(
        holder: FileOptionViewHolder,
        position: Int
    ) {
        // Holders are recycled, so both badges and the quality background are reset first;
        // otherwise a row could keep the 4K background or watched text of the item it showed
        // before.
        val item = getItem(position)
        val badge = holder.qualityBadge
        badge.visibility = View.GONE
        holder.qualityBadge.setBackgroundResource(R.drawable.quality_badge_bg)
        val watchedBadge = holder.watchedBadge
        watchedBadge.visibility = View.GONE
        watchedBadge.text = ""
        watchedBadge.alpha = 1f
        val nameText = holder.fileNameText
        // An item with an empty name renders blank and is made unfocusable, so D-pad navigation
        // passes over it.
        if (item.name.isNotEmpty()) {
            holder.itemView.isFocusable = true
            holder.itemView.isFocusableInTouchMode = true
            nameText.text = item.name
            when (item.watchedBadge) {
                WatchedBadge.WATCHED -> {
                    watchedBadge.visibility = View.VISIBLE
                    watchedBadge.text = "Watched"
                    watchedBadge.alpha = 0.85f
                }
                WatchedBadge.UNWATCHED, WatchedBadge.PENDING -> {
                    watchedBadge.visibility = View.VISIBLE
                    watchedBadge.text = ""
                }
                else -> {}
            }
            val resMatch = RESOLUTION_REGEX.find(item.name)
            val from1 = resMatch?.groupValues?.get(1)
            var res = from1?.toIntOrNull()
            val uhdMatch = UHD_REGEX.find(item.name)
            val resUhd = when (uhdMatch?.groupValues?.get(1)?.uppercase()) {
                "4K", "UHD", "2160P" -> 2160
                "2K" -> 1440
                else -> null
            }
            val resFromQuality = QUALITY_HEIGHTS.get(item.quality)
            val qInt = item.quality.toIntOrNull()?.takeIf { it >= 100 }
            // Height sources in priority order are a numeric tag in the name, a UHD-style tag, the
            // mapped quality code, and a quality that is itself a number of at least 100. For
            // example, name "Film (4K)" with quality "6" has no numeric tag, so 2160 wins over the
            // code's 1080, while quality "50" alone gives null and no badge.
            val height = res ?: (resUhd ?: resFromQuality ?: qInt)
            val is4k = height != null && height >= 2160
            if (height != null) {
                badge.visibility = View.VISIBLE
                // Labels snap down to a band: 1440 from "(2K)" reads "1080p", 900 reads "720p",
                // and only heights below 720 show their own number, e.g. "480p".
                badge.text = if (height >= 2160) {
                    "4K"
                } else if (height >= 1080) {
                    "1080p"
                } else if (height >= 720) {
                    "720p"
                } else {
                    "${height}p"
                }
                if (is4k) {
                    holder.qualityBadge.setBackgroundResource(R.drawable.quality_badge_4k_bg)
                }
            }
            val density = holder.itemView.resources.displayMetrics.density
            val marginStart = height?.let { (DP_12 * density).toInt() } ?: 0
            (nameText.layoutParams as LinearLayout.LayoutParams).marginStart = marginStart
        } else {
            nameText.text = ""
            holder.itemView.isFocusable = false
            holder.itemView.isFocusableInTouchMode = false
        }
        // Compact styling is reapplied on every bind and never undone, which works because
        // compactMode cannot change for an adapter instance; it also hides the quality badge even
        // when a height was found.
        if (compactMode) {
            val container = holder.itemView.findViewById<View>(R.id.fileItemContainer)
            val density = holder.itemView.resources.displayMetrics.density
            holder.itemView.setBackgroundResource(R.drawable.hs_row_week_nodate)
            container.setBackgroundColor(Color.TRANSPARENT)
            nameText.isAllCaps = false
            nameText.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
            nameText.textSize = 20f
            nameText.setTextColor(Color.WHITE)
            nameText.setShadowLayer(1f, 0f, -1f, -0xedd6ba)
            badge.visibility = View.GONE
            val container2 = container as? LinearLayout
            container2?.setPadding(0, 0, 0, 0)
            val lp = container.layoutParams
            lp.height = -1
            container.layoutParams = lp
            val marginStart = (16 * density).toInt()
            nameText.setPadding(marginStart, 0, (8 * density).toInt(), 0)
            (watchedBadge.layoutParams as LinearLayout.LayoutParams).marginEnd = marginStart
            watchedBadge.textSize = 12f
            watchedBadge.setTextColor(Color.WHITE)
            watchedBadge.setShadowLayer(1f, 0f, -1f, -0xedd6ba)
            if (nameText.text.isEmpty()) {
                holder.itemView.isFocusable = false
                holder.itemView.isFocusableInTouchMode = false
            }
        }
        // A rebound row that still holds focus gets its focus listener re-run, so the selected
        // state and scale match the new content.
        if (holder.itemView.hasFocus()) {
            holder.itemView.onFocusChangeListener?.onFocusChange(holder.itemView, true)
            return
        } else {
            // Otherwise any running scale animation is cancelled and the scale reset to 1x, so a
            // recycled view that was focused or mid-animation does not appear enlarged.
            val container = holder.itemView.findViewById<View>(R.id.fileItemContainer)
            holder.itemView.animate().cancel()
            holder.itemView.scaleX = 1.0f
            holder.itemView.scaleY = 1.0f
            container?.animate()?.cancel()
            container?.scaleX = 1.0f
            container?.scaleY = 1.0f
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileOptionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_file_option, parent, false)
        if (itemHeight > 0) {
            val lp = view.layoutParams
            lp.height = itemHeight
            view.layoutParams = lp
        }
        val holder = FileOptionViewHolder(view)
        val container = view.findViewById<View>(R.id.fileItemContainer)
        if (compactMode) {
            val fileNameText = view.findViewById<TextView>(R.id.fileNameText)
            val qualityBadge = view.findViewById<TextView>(R.id.qualityBadge)
            val watchedBadge = view.findViewById<TextView>(R.id.watchedBadge)
            view.onFocusChangeListener = CompositeFocusListener(container, fileNameText, watchedBadge)
        } else {
            view.onFocusChangeListener = ScaleFocusListener(container)
        }
        // Listeners are attached once per view here instead of in bind; they find their item
        // through the holder at event time, so rebinding needs no new listeners.
        view.setOnClickListener(ItemClickListener(this, holder))
        view.setOnKeyListener(OptionKeyListener(holder, this))
        return holder
    }
}

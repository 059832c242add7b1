/*
 * Shows settings rows in a RecyclerView, building every row view in code rather than from layouts.
 * Callers fill and change the public settingsOptions list directly; only updateSubtitle sends a
 * change notification itself. getItemViewType maps each option type to a layout: 1 for headers, 2
 * for placeholders and 0 for everything else. OptionViewHolder then finds the title and subtitle
 * by child position and the badge by tag. onBindViewHolder fills texts and badge state and sets
 * focus and key behaviour per option type. It forwards selection to onItemSelected and the
 * MOVE_HOME key to onDataChanged.
 */
package app.settings

import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elrenix.tvplayer.R

/**
 * Setting-option row adapter: section headers, placeholder rows and regular
 * title + subtitle rows with an optional update badge.
 */
class SettingsOptionAdapter(
    val onItemSelected: (SettingsOption) -> Unit,
    val onDataChanged: () -> Unit
) : RecyclerView.Adapter<SettingsOptionAdapter.OptionViewHolder>() {

    /**
     * Title and subtitle are read from child indexes 0 and 1, so every layout built in
     * onCreateViewHolder must add those two TextViews first; a cast fails otherwise.
     */
    class OptionViewHolder(layout: LinearLayout) : RecyclerView.ViewHolder(layout) {
        val titleView: TextView
        val subtitleView: TextView
        val badgeView: TextView?

        init {
            titleView = layout.getChildAt(0) as TextView
            subtitleView = layout.getChildAt(1) as TextView
            // Null for header and placeholder holders, because only the regular layout adds a view
            // carrying this tag.
            badgeView = layout.findViewWithTag<TextView>(UPDATE_BADGE_TAG)
        }
    }

    /**
     * Changes made to this list directly are not shown until the caller sends the matching notify
     * call itself.
     */
    val settingsOptions = ArrayList<SettingsOption>()

    override fun getItemViewType(position: Int): Int {
        // An out-of-range position yields the regular type 0 instead of throwing.
        if (position >= settingsOptions.size) return 0
        // PENDING_HEADER is not listed, so it falls into type 0 and gets the focusable regular
        // card with a badge; only its binding makes it dimmed and inert.
        return when (settingsOptions[position].optionType) {
            SettingsOptionType.HEADER -> 1
            SettingsOptionType.PLACEHOLDER -> 2
            else -> 0
        }
    }

    /** Index of the row with this id, or -1. */
    fun indexOfId(optionId: String?): Int = settingsOptions.indexOfFirst { it.optionId == optionId }

    /** Update only the subtitle text of the matching row. */
    fun updateSubtitle(optionId: String?, newSubtitle: String) {
        // Only the first row with the id is updated; later rows with the same id keep their old
        // subtitle.
        val index = settingsOptions.indexOfFirst { it.optionId == optionId }
        if (index >= 0) {
            val current = settingsOptions[index]
            // Replaces the entry with a new SettingsOption that copies the other five fields in
            // constructor order and changes only the subtitle.
            settingsOptions[index] = SettingsOption(
                current.optionId,
                current.optionTitle,
                newSubtitle,
                current.optionType,
                current.optionChecked,
                current.optionShowUpdateBadge
            )
            // Rebinds only this position; for example, a match at index 4 redraws row 4 alone.
            // When the id is absent, nothing changes and nothing is notified.
            notifyItemChanged(index)
        }
    }

    override fun getItemCount(): Int = settingsOptions.size

    /**
     * viewType comes from getItemViewType: 2 is a placeholder, 1 is a header and any other value
     * is a regular row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        return when (viewType) {
            2 -> {
                val placeholderLayout = LinearLayout(parent.context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply { setMargins(0, 3, 0, 3) }
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    // Padding and margins in these layouts are raw pixels; only the badge further
                    // down is scaled by screen density.
                    setPadding(48, 20, 32, 20)
                    // The view starts non-focusable, but binding makes placeholder rows focusable
                    // again.
                    isFocusable = false
                    isFocusableInTouchMode = false
                    setBackgroundResource(R.drawable.settings_option_card_background)
                }

                val placeholderTitleView = TextView(parent.context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1f
                    )
                    textSize = 15f
                    setTextColor(
                        ContextCompat.getColor(
                            parent.context,
                            R.color.text_secondary
                        )
                    )
                }
                placeholderLayout.addView(placeholderTitleView)

                // This hidden view only fills child index 1, which OptionViewHolder expects to
                // hold the subtitle.
                val placeholderCheckboxView = TextView(parent.context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    visibility = View.GONE
                }
                placeholderLayout.addView(placeholderCheckboxView)

                OptionViewHolder(placeholderLayout)
            }

            1 -> {
                val headerLayout = LinearLayout(parent.context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply { setMargins(0, 20, 0, 4) }
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(32, 8, 32, 8)
                    isFocusable = false
                    // Headers stay non-focusable, and binding also keeps them that way, so D-pad
                    // focus never lands on them.
                    isFocusableInTouchMode = false
                }

                val headerTitleView = TextView(parent.context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1f
                    )
                    textSize = 13f
                    letterSpacing = 0.08f
                    isAllCaps = true
                    setTextColor(
                        ContextCompat.getColor(
                            parent.context,
                            R.color.text_secondary
                        )
                    )
                }
                headerLayout.addView(headerTitleView)

                // Hidden view that fills child index 1 for OptionViewHolder, as in the placeholder
                // layout.
                val headerCheckboxView = TextView(parent.context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    visibility = View.GONE
                }
                headerLayout.addView(headerCheckboxView)

                OptionViewHolder(headerLayout)
            }

            else -> {
                val regularLayout = LinearLayout(parent.context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply { setMargins(0, 8, 0, 8) }
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(32, 28, 32, 28)
                    isFocusable = true
                    // Regular rows must take focus so the D-pad can reach them and their key
                    // listener can receive events.
                    isFocusableInTouchMode = true
                    setBackgroundResource(R.drawable.settings_option_card_background)
                }

                // Weight 1 pushes the subtitle and badge against the right end of the row.
                val titleView = TextView(parent.context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1f
                    )
                    textSize = 17f
                    setTextColor(
                        ContextCompat.getColor(
                            parent.context,
                            R.color.text_secondary
                        )
                    )
                }
                regularLayout.addView(titleView)

                val subtitleView = TextView(parent.context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    textSize = 16f
                    setTextColor(
                        ContextCompat.getColor(parent.context, R.color.text_primary)
                    )
                }
                regularLayout.addView(subtitleView)

                // The badge size is in dp; at density 2.0 it becomes an 36 px square with a 24 px
                // start margin.
                val badgeDensity = parent.context.resources.displayMetrics.density
                val badgeSize = (18 * badgeDensity).toInt()
                val badgeView = TextView(parent.context).apply {
                    layoutParams = LinearLayout.LayoutParams(badgeSize, badgeSize).apply {
                        marginStart = (12 * badgeDensity).toInt()
                    }
                    setBackgroundResource(R.drawable.notification_badge_background)
                    gravity = Gravity.CENTER
                    text = context.getString(R.string.settings_update_badge_label)
                    setTextColor(Color.WHITE)
                    textSize = 10f
                    setTypeface(null, Typeface.BOLD)
                    isClickable = false
                    isFocusable = false
                    isFocusableInTouchMode = false
                    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                    visibility = View.GONE
                    // OptionViewHolder looks the badge up by this tag, so removing it would leave
                    // badgeView null for regular rows.
                    tag = UPDATE_BADGE_TAG
                }
                regularLayout.addView(badgeView)

                OptionViewHolder(regularLayout)
            }
        }
    }

    /**
     * Both attach and detach overrides only call the superclass and add no behaviour.
     */
    override fun onAttachedToRecyclerView(recyclerView: androidx.recyclerview.widget.RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: androidx.recyclerview.widget.RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        // Positions past the list end are skipped, matching the guard in getItemViewType.
        if (position >= settingsOptions.size) return

        val option = settingsOptions[position]

        holder.titleView.text = option.optionTitle
        holder.subtitleView.text = option.optionSubtitle

        // Update badge and its accessibility description.
        val showBadge = option.optionShowUpdateBadge
        // The safe call makes the badge flag a no-op on header and placeholder holders, which have
        // no badge view.
        holder.badgeView?.visibility = if (showBadge) View.VISIBLE else View.GONE
        // The description is reset to null when there is no badge, because recycled holders would
        // otherwise keep text from an earlier row.
        holder.itemView.contentDescription =
            if (showBadge) {
                holder.itemView
                    .context
                    .getString(
                        R.string.settings_update_available_action,
                        option.optionTitle
                    )
            } else {
                null
            }


        // Every branch sets focus, alpha, click and key listeners explicitly. PENDING_HEADER
        // shares view type 0 with regular rows, so a recycled holder may carry the previous row's
        // settings.
        when (option.optionType) {
            SettingsOptionType.HEADER -> {
                holder.itemView.isFocusable = false
                holder.itemView.isFocusableInTouchMode = false
                holder.itemView.alpha = 1.0f
                holder.itemView.setOnClickListener(null)
                holder.itemView.setOnKeyListener(null)
            }

            SettingsOptionType.PENDING_HEADER, SettingsOptionType.PLACEHOLDER -> {
                // These rows can take focus, so the D-pad can move through them, but they do not
                // react to keys.
                holder.itemView.isFocusable = true         // Must be true to catch keys
                holder.itemView.isFocusableInTouchMode = true
                holder.itemView.alpha = 0.7f              // Dimmed
                holder.itemView.setOnClickListener(null)  // No click action

                holder.itemView.setOnKeyListener { _, keyCode, keyEvent ->
                    if (keyEvent.action == KeyEvent.ACTION_UP) {
                        when (keyCode) {
                            KeyEvent.KEYCODE_MENU -> {
                            }

                            KeyEvent.KEYCODE_DPAD_CENTER,
                            KeyEvent.KEYCODE_ENTER,
                            KeyEvent.KEYCODE_BUTTON_A -> {
                                // No action for the centre key.
                            }
                        }
                    }
                    // The MENU and centre-key branches are empty, and returning false hands every
                    // key to the view's default handling.
                    false
                }
            }

            else -> {
                holder.itemView.isFocusable = true
                holder.itemView.isFocusableInTouchMode = true
                holder.itemView.alpha = 1.0f
                // A touch click and the centre, Enter and A keys below all call onItemSelected
                // with the same option.
                holder.itemView.setOnClickListener { onItemSelected(option) }
                holder.itemView.setOnKeyListener { _, keyCode, keyEvent ->
                    if (keyEvent.action == KeyEvent.ACTION_UP) {
                        when (keyCode) {
                            KeyEvent.KEYCODE_MOVE_HOME -> {
                                // MOVE_HOME triggers onDataChanged and is consumed; the adapter
                                // itself does not change the list here.
                                onDataChanged()
                                true
                            }

                            KeyEvent.KEYCODE_DPAD_CENTER,
                            KeyEvent.KEYCODE_ENTER,
                            KeyEvent.KEYCODE_BUTTON_A -> {
                                onItemSelected(option)
                                true
                            }

                            // Left and right are consumed only on key up; their key-down events
                            // have already passed through as unconsumed.
                            KeyEvent.KEYCODE_DPAD_LEFT -> true // Consume
                            KeyEvent.KEYCODE_DPAD_RIGHT -> true // Consume
                            KeyEvent.KEYCODE_MENU -> {
                                true
                            }

                            else -> false
                        }
                    } else false
                }
            }
        }
    }

    companion object {
        /**
         * One constant is shared by badge creation and lookup so that the two always use the same
         * tag.
         */
        private const val UPDATE_BADGE_TAG = "option_update_badge"
    }
}

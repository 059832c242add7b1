/*
 * Fills a given LinearLayout with one focusable text row per label, replacing whatever it held,
 * and turns a click on a row into that row's index through onSelected. setSelected marks one row
 * as selected at full opacity and dims the others. It does not call onSelected, so an owner
 * changing the choice calls both.
 */
package com.elrenix.tvplayer.ui.mylists

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.mylists.TextFocusListener

/**
 * A column of text rows under the My Lists sidebar (the sort choices); the chosen row is marked
 * and a click reports its index.
 */
class SidebarMenu(
    context: Context,
    private val container: LinearLayout,
    labels: List<String>,
    private val onSelected: (Int) -> Unit
) {
    @JvmField val density: Float = context.resources.displayMetrics.density
    private val rows = ArrayList<TextView>()

    init {
        // Existing children are removed first, so the container's rows line up with the indices in
        // rows.
        container.removeAllViews()
        labels.forEachIndexed { index, label ->
            val row = TextView(context)
            row.text = label
            row.textSize = 14f
            row.isFocusable = true
            val pad = (8 * density).toInt()
            row.setPadding(2 * pad, pad, 2 * pad, pad)
            row.background = GradientDrawable().apply {
                setColor(1142298909)
                cornerRadius = 4 * density
            }
            row.setTextColor(TEXT_COLOR)
            row.onFocusChangeListener = TextFocusListener(row, TEXT_COLOR, this)
            // index is the label's position, so callbacks follow the order of labels.
            row.setOnClickListener { onSelected(index) }
            container.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            rows.add(row)
        }
    }

    fun setSelected(index: Int) {
        rows.forEachIndexed { i, row ->
            row.isSelected = i == index
            // Unselected rows are dimmed to 60% opacity; an out-of-range index leaves every row
            // dimmed.
            row.alpha = if (i == index) 1f else 0.6f
        }
    }

    companion object {
        private const val TEXT_COLOR = -1
    }
}

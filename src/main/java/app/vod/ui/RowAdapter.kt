package app.vod.ui

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.data.models.VodItem

/**
 * Video club row list (VodRowViewFragment): one row per item with its title and an info line.
 * Focus reports the item to [onFocus], then [onSelect] (VodItemFocusListener2); a click goes to
 * [onItemClick] (also read by ItemClickListener); DPAD keys on a row go to [onRowKey] with the row's position.
 */
class RowAdapter(
    @JvmField val onFocus: (VodItem) -> Unit,
    @JvmField val onSelect: (VodItem) -> Unit,
    @JvmField val onItemClick: (VodItem) -> Unit,
    private val onRowKey: (position: Int, keyCode: Int) -> Boolean,
) : ListAdapter<VodItem, RowAdapter.VodItemSection>(ItemDiff) {

    private var list: RecyclerView? = null

    /** Height of a row in px so that a page of rows fills the list; 0 until measured (keeps the layout's). */
    @JvmField var rowHeight = 0

    /** Rows that fit the list (FragmentPostTask sets it from the list height). */
    @JvmField var visibleRows = 0

    /** Id of the selected row's item; VodItemFocusListener keeps that row's focused look when focus leaves it. */
    @JvmField var selectedItemId: String? = null

    fun getRowCount(): Int = itemCount

    /** Rows listed that show content (VodRowKeyListener's last row in picking mode): all of them. */
    fun getContentCount(): Int = itemCount

    /** Marks the row of item [id] as selected (see [selectedItemId]). */
    fun selectItem(id: String?) {
        selectedItemId = id
    }

    /** Rows listed (RowNavigationRunnable's last position). */
    fun getItemTotal(): Int = itemCount

    /** Binds the shown rows again. */
    fun refresh() = notifyDataSetChanged()

    class VodItemSection(view: View) : RecyclerView.ViewHolder(view) {
        @JvmField val titleView: TextView = view.findViewById(R.id.row_title)
        @JvmField val infoView: TextView = view.findViewById(R.id.row_subtitle)

        companion object {
            // Marker that the decompiled click dispatcher reads (as R8 left it).
            const val SECTION_TYPE = 0
        }
    }

    /** The search field took focus: the row list goes back to its first row. */
    fun onSearchFocus() {
        list?.scrollToPosition(0)
    }

    /** The view toggle or picking bar took focus (FocusBackgroundListener): as [onSearchFocus]. */
    fun onFocused() = onSearchFocus()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        list = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        list = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VodItemSection =
        VodItemSection(LayoutInflater.from(parent.context).inflate(R.layout.item_vod_row, parent, false))

    override fun onBindViewHolder(holder: VodItemSection, position: Int) {
        val item = getItem(position)
        if (rowHeight > 0) holder.itemView.layoutParams.height = rowHeight
        holder.titleView.text = item.name
        holder.infoView.text = listOf(item.year, item.genresStr).filter { it.isNotBlank() }.joinToString(" · ")
        holder.itemView.onFocusChangeListener = VodItemFocusListener2(this, item)
        holder.itemView.setOnClickListener { onItemClick(item) }
        holder.itemView.setOnKeyListener { _, keyCode, event ->
            event.action == KeyEvent.ACTION_DOWN && onRowKey(holder.bindingAdapterPosition, keyCode)
        }
    }

    private object ItemDiff : DiffUtil.ItemCallback<VodItem>() {
        override fun areItemsTheSame(oldItem: VodItem, newItem: VodItem) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: VodItem, newItem: VodItem) = oldItem == newItem
    }
}

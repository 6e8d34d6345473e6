/*
 * Shows saved search-history strings. Tapping a row passes its text to onHistoryClick. Tapping the
 * end icon deletes that entry and saves the whole list through Settings. The adapter changes the
 * list it was given directly, so the caller's list shrinks as well.
 */
package ru.dalnedor.otf.core.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.dalnedor.otf.core.settings.Settings
import ru.dalnedor.otf.databinding.ItemHistoryBinding

class HistorySearchAdapter(
    private val historyStrings: MutableList<String>,
    private val onHistoryClick: (name: String) -> Unit,
) : RecyclerView.Adapter<HistorySearchAdapter.HistoryViewHolder>() {

    inner class HistoryViewHolder(private val vb: ItemHistoryBinding) :
        RecyclerView.ViewHolder(vb.root) {
        fun bind(title: String) {
            vb.tvName.text = title
            vb.ivEnd.setOnClickListener {
                // The removal is notified before the string is removed from the list. The entry
                // is removed by its position, so with duplicates it is the one tapped.
                notifyItemRemoved(this.layoutPosition)
                // The position is read when the icon is tapped, not captured at bind, so it
                // reflects rows shifted by earlier removals.
                historyStrings.removeAt(this.layoutPosition)
                Settings.setSearchHistoryList(vb.root.context, historyStrings)
            }
            // Passes the title captured at bind time.
            vb.root.setOnClickListener {
                onHistoryClick(title)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val vb = ItemHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HistoryViewHolder(vb)
    }

    override fun getItemCount(): Int = historyStrings.size
    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        holder.bind(historyStrings[position])
    }
}

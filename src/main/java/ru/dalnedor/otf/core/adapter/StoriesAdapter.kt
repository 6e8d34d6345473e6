/*
 * Lists story previews as cards, loading each image with Glide and passing taps with the item's
 * position to the given listener. updateData replaces the whole list and redraws every item.
 * Binding tints each card from ColorManager and strokes only unviewed stories, while
 * onBindViewHolder gives end spacing to the last item alone.
 */
package ru.dalnedor.otf.core.adapter

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.dalnedor.otf.core.listener.OnStoryClickListener
import ru.dalnedor.otf.core.settings.ColorManager
import ru.dalnedor.otf.data.model.Story
import ru.dalnedor.otf.databinding.ItemStoriesBinding

class StoriesAdapter(
    private var stories: List<Story>,
    private val onStoryClick: OnStoryClickListener<Story>
) : RecyclerView.Adapter<StoriesAdapter.StoryViewHolder>() {

    inner class StoryViewHolder(private val vb: ItemStoriesBinding) :
        RecyclerView.ViewHolder(vb.root) {

        fun bind(story: Story) {
            val context = vb.root.context
            val accentColor = ColorManager.getAccentColor(context)
            val primaryColor = ColorManager.getPrimaryColor(context)
            val textAccentColor = ColorManager.getAccentTextColor(context)

            with(vb) {
                cvStoryCard.setBackgroundTintList(ColorStateList.valueOf(primaryColor))
                // If accent and primary are equal, an accent stroke would blend into the primary
                // tint, so the accent text colour is used instead.
                cvStoryCard.setStrokeColor(if (accentColor == primaryColor) textAccentColor else accentColor)
                // A viewed story has no stroke; an unviewed one gets the layout's 2dp back, as a
                // recycled holder may have shown a viewed story.
                if (story.isViewed) {
                    cvStoryCard.setStrokeWidth(0)
                } else {
                    // Converts 2dp to whole pixels with rounding, for example at density 2.75: 5.5
                    // + 0.5 = 6px.
                    cvStoryCard.setStrokeWidth((2 * context.resources.displayMetrics.density + 0.5f).toInt())
                }
                Glide.with(vb.root.context).load(story.preview)
                    .into(ivStory)
                root.setOnClickListener {
                    // The position is read at tap time, not captured at bind time, so it follows
                    // moves made after binding.
                    onStoryClick.onStoryClick(story, absoluteAdapterPosition)
                }
            }
        }
    }

    fun updateData(newStories: List<Story>) {
        this.stories = newStories
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        StoryViewHolder(
            ItemStoriesBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun getItemCount() = stories.size

    override fun onBindViewHolder(holder: StoryViewHolder, position: Int) {
        holder.bind(stories[position])
        // Only the last item gets an 8dp end margin
        if (position == stories.size - 1) {
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            params.marginEnd =
                (8 * holder.itemView.context.resources.displayMetrics.density + 0.5f).toInt()
            holder.itemView.layoutParams = params
        } else {
            // Resetting to 0 is needed because a recycled holder may still carry the 8dp margin
            // from an earlier last item.
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            params.marginEnd = 0
            holder.itemView.layoutParams = params
        }
    }
}

package ru.dalnedor.otf.core.listener

/**
 * Story here is a type parameter, not the model class.
 */
fun interface OnStoryClickListener<Story> {
    fun onStoryClick(story: Story, position: Int)
}

package ru.dalnedor.otf.core.listener

/**
 * Reports a tap on a story with its position in the list.
 */
fun interface OnStoryClickListener<T> {
    fun onStoryClick(story: T, position: Int)
}

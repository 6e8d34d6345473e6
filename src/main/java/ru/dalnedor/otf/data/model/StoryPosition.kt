/*
 * Gives the two positions a StoryGravity can take.
 */
package ru.dalnedor.otf.data.model

enum class StoryPosition {
    TOP, BOTTOM
}

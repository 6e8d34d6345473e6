/*
 * Lists the kinds of action a story button's action can name.
 */
package ru.dalnedor.otf.data.model

enum class StoryAction {
    OPEN_PRODUCT, OPEN_PROMO, OPEN_URL
}

/*
 * Gives subclass view models the theme colors from ColorManager. Each property and function asks
 * ColorManager again on every read, using the application context. No color is stored here, so
 * callers always get what ColorManager returns at that moment.
 */
package ru.dalnedor.otf.ui.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import ru.dalnedor.otf.core.settings.ColorManager

open class BaseViewModel(app: Application) : AndroidViewModel(app) {

    val backgroundColor get() = ColorManager.getBackgroundColor(getApplication<Application>())

    val backgroundTextColor get() = ColorManager.getBackgroundTextColor(getApplication<Application>())

    fun getBackgroundSecondaryTextColor() = ColorManager.getBackgroundSecondaryTextColor(getApplication<Application>())

    fun getPrimaryColor() = ColorManager.getPrimaryColor(getApplication<Application>())

    val primaryTextColor get() = ColorManager.getPrimaryTextColor(getApplication<Application>())

    fun getAccentColor() = ColorManager.getAccentColor(getApplication<Application>())

    fun getAccentTextColor() = ColorManager.getAccentTextColor(getApplication<Application>())
}

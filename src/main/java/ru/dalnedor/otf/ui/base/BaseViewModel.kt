package ru.dalnedor.otf.ui.base

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import ru.dalnedor.otf.core.settings.ColorManager

/**
 * Colors are read through the Application context, which outlives any Activity. Each getter asks
 * ColorManager again, and nothing is cached here.
 */
open class BaseViewModel(app: Application) : AndroidViewModel(app) {

    val backgroundColor get() = ColorManager.getBackgroundColor(getApplication<Application>() as Context)

    val backgroundTextColor get() = ColorManager.getBackgroundTextColor(getApplication<Application>() as Context)

    fun getBackgroundSecondaryTextColor() = ColorManager.getBackgroundSecondaryTextColor(getApplication<Application>() as Context)

    fun getPrimaryColor() = ColorManager.getPrimaryColor(getApplication<Application>() as Context)

    val primaryTextColor get() = ColorManager.getPrimaryTextColor(getApplication<Application>() as Context)

    fun getAccentColor() = ColorManager.getAccentColor(getApplication<Application>() as Context)

    fun getAccentTextColor() = ColorManager.getAccentTextColor(getApplication<Application>() as Context)
}

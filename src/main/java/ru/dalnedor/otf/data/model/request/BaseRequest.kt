package ru.dalnedor.otf.data.model.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import ru.dalnedor.otf.App

/**
 * Базовый запрос для всех моделей
 */
open class BaseRequest(@Expose @SerializedName("appID") private var appID : String = App.appID, @Expose @SerializedName("platform_type") private var platformType : String = "android")

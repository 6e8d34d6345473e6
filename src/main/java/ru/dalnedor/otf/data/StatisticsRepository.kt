/*
 * Sends analytics events to AppMetrica for cart additions, placed orders and push notifications.
 * Each public method builds an optional JSON value and hands it to report. report looks up the
 * Application through Koin and skips sending when the metrica key string resource is empty.
 */
package ru.dalnedor.otf.data

import android.app.Application
import com.yandex.metrica.YandexMetrica
import org.json.JSONException
import org.json.JSONObject
import org.koin.java.KoinJavaComponent
import ru.dalnedor.otf.R
import ru.dalnedor.otf.core.model.ConstructorItem
import ru.dalnedor.otf.core.model.ProductItem

class StatisticsRepository {

    companion object {
        private const val ADDED_PRODUCT_TO_CART = "Добавлен товар в корзину"
        /**
         * Same text as ADDED_PRODUCT_TO_CART, so additional products are reported under the same
         * event name.
         */
        private const val ADDED_ADDITIONAL_PRODUCT_TO_CART = "Добавлен товар в корзину"
        private const val ORDER_CREATED = "Сделан заказ"
        private const val NOTIFICATION_RECEIVED = "Получено Push-уведомление"
        private const val NOTIFICATION_OPENED = "Открыто Push-уведомление"
    }

    /** Metrica is activated only when the build has a key (App.initYandexMetrica); without one the event is dropped. */
    private fun report(event: String, value: String? = null) {
        // Resolved from Koin on every call, so Koin must already be started.
        val app: Application = KoinJavaComponent.get(Application::class.java)
        if (app.getString(R.string.app_metrica_key).isEmpty()) return
        if (value == null) YandexMetrica.reportEvent(event) else YandexMetrica.reportEvent(event, value)
    }
    
    fun logConstructorAddedToCart(constructorItem: ConstructorItem) {
        val eventValue = JSONObject()
        // If put fails, the error is printed and the event is still sent with whatever fields were
        // already added.
        try {
            eventValue.put("name", constructorItem.name)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        report(ADDED_PRODUCT_TO_CART, eventValue.toString())
    }

    fun logProductAddedToCart(productItem: ProductItem) {
        val eventValue = JSONObject()
        try {
            eventValue.put("id", productItem.id)
            eventValue.put("name", productItem.name)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        report(ADDED_PRODUCT_TO_CART, eventValue.toString())
    }

    fun logAdditionalProductAddedToCart(productItem: ProductItem) {
        val eventValue = JSONObject()
        try {
            eventValue.put("id", productItem.id)
            eventValue.put("name", productItem.name)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        report(ADDED_ADDITIONAL_PRODUCT_TO_CART, eventValue.toString())
    }

    /**
     * amount is not included in the reported event.
     */
    fun logOrderCreated(amount: Float) {
        report(ORDER_CREATED)
    }

    fun logNotificationReceived() {
        report(NOTIFICATION_RECEIVED)
    }

    fun logNotificationOpened() {
        report(NOTIFICATION_OPENED)
    }
}

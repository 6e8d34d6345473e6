/*
 * Application entry point that starts Koin with the repository, view-model, network, legacy,
 * database and DAO modules. It then sets up Yandex AppMetrica, MapKit, Firebase Crashlytics, a
 * promo notification channel and the iOS emoji set. The companion object exposes process-wide
 * accessors that resolve the Application, Basket and API from Koin on each read, so they work only
 * after onCreate has called startKoin. lastOrder is mutable static state shared by whatever code
 * reads or writes it.
 */
package ru.dalnedor.otf

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.multidex.MultiDexApplication
import androidx.work.Configuration
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.vanniktech.emoji.EmojiManager
import com.vanniktech.emoji.ios.IosEmojiProvider
import com.yandex.mapkit.MapKitFactory
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.java.KoinJavaComponent
import ru.dalnedor.otf.core.Basket
import ru.dalnedor.otf.core.model.BasketObject
import ru.dalnedor.otf.core.model.response.CreateOrderResult
import ru.dalnedor.otf.core.settings.Settings
import ru.dalnedor.otf.data.network.API
import ru.dalnedor.otf.utils.daoModule
import ru.dalnedor.otf.utils.databaseModule
import ru.dalnedor.otf.utils.legacyModule
import ru.dalnedor.otf.utils.networkModule
import ru.dalnedor.otf.utils.repositoriesModule
import ru.dalnedor.otf.utils.viewModelsModule

class App : MultiDexApplication(), Configuration.Provider {
    /**
     * A new default WorkManager configuration is built on every read; WorkManager asks for it
     * through Configuration.Provider.
     */
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()

        // Koin starts before anything else so that the companion getters, which resolve through
        // KoinJavaComponent, have a container to read from.
        startKoin {
            androidContext(this@App)
            modules(
                repositoriesModule, viewModelsModule,
                networkModule, legacyModule,
                databaseModule, daoModule
            )
        }

        initYandexMetrica()
        initMapkit()
        initFirebase()
        createNotificationsChannel()

        EmojiManager.install(IosEmojiProvider())
    }

    private fun initYandexMetrica() {
        val key = resources.getString(R.string.app_metrica_key)
        // An empty key resource skips AppMetrica entirely, including its crash reporting and
        // activity auto-tracking.
        if (key.isNotEmpty()) {
            Log.d(TAG, "Инициализируем метрику яндекса")
            val config =
                YandexMetricaConfig.newConfigBuilder(resources.getString(R.string.app_metrica_key))
                    .withCrashReporting(true).withNativeCrashReporting(true).build()

            YandexMetrica.activate(applicationContext, config)

            // enableActivityAutoTracking takes an Application, so the App instance itself is
            // passed here rather than applicationContext.
            YandexMetrica.enableActivityAutoTracking(this)
        }
    }

    private fun initMapkit(){
        MapKitFactory.setApiKey(resources.getString(R.string.mapkit_key))
    }

    private fun initFirebase(){
        FirebaseApp.initializeApp(this)
        // Crashlytics persists this flag, so collection stays enabled on later launches as well.
        FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled = true
    }

    private fun createNotificationsChannel() {
        // Notification channels exist only on Android 8.0 (API 26) and up, so older versions skip
        // this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel ID is the package name plus ".promo", so a notification must use exactly
            // this ID to be posted to this channel.
            val channel = NotificationChannel(
                this.packageName + ".promo",
                getString(R.string.notifications_chanel_promo),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    companion object{
        private var APP_ID: String = ""

        private var TAG = "otf_App"

        /**
         * Resolution order: a non-empty project ID from Settings wins, then APP_ID if it is
         * non-empty, then the package name. For example, with no saved project ID and APP_ID
         * empty, this returns the application's package name.
         */
        val appID: String get() {
            val context: Application = KoinJavaComponent.get(Application::class.java)
            val projectID: String? = Settings.getProjectID(context)
            if (projectID.isNullOrEmpty()) {
                if (APP_ID.isEmpty()) {
                    return context.packageName
                }
                return APP_ID
            }
            return projectID
        }

        val basket: Basket
            get() {
                return KoinJavaComponent.get(Basket::class.java)
            }

        /**
         * Reads basketObject from the Basket registered in Koin and sets its street to null before
         * returning it.
         */
        val basketObjectWithoutStreet: BasketObject
            get() {
                val basketObject = KoinJavaComponent.get<Basket>(Basket::class.java).basketObject
                basketObject.street = null
                return basketObject
            }

        val api: API
            get() {
                return KoinJavaComponent.get(API::class.java)
            }

        /**
         * Kept in the companion object, so it lives as long as the process does and is lost when
         * the process ends.
         */
        var lastOrder: CreateOrderResult? = null
    }
}

/*
 * Wires the app's dependency graph as Koin modules covering repositories, view models, a Room
 * database with its DAOs, and a network stack. On the network path, createOkHttpClient chains a
 * body logger with the header-signing interceptor, and createWebService binds the API interface to
 * that client using the Gson from getGson. The interceptor reads per-request timeout headers, adds
 * Date, User-Agent and Key headers, and proceeds with the adjusted timeouts. Modules resolve each
 * other through get(), so daoModule needs databaseModule and networkModule needs an Application in
 * the graph.
 */
package ru.dalnedor.otf.utils

import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import androidx.room.Room
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.dalnedor.otf.App
import ru.dalnedor.otf.PaymentTypeActivityViewModel
import ru.dalnedor.otf.PaymentTypeEditActivityViewModel
import ru.dalnedor.otf.R
import ru.dalnedor.otf.core.Basket
import ru.dalnedor.otf.data.database.AppDatabase
import ru.dalnedor.otf.data.database.repository.NotificationEntityRepository
import ru.dalnedor.otf.data.database.repository.StoryEntityRepository
import ru.dalnedor.otf.data.StatisticsRepository
import ru.dalnedor.otf.data.network.API
import ru.dalnedor.otf.data.network.BooleanAsIntAdapter
import ru.dalnedor.otf.data.repository.AppRepository
import ru.dalnedor.otf.data.repository.LastBasketRepository
import ru.dalnedor.otf.data.repository.SubscriptionRepository
import ru.dalnedor.otf.data.repository.YandexMapObjectsRepository
import ru.dalnedor.otf.fragment.CatalogFragmentViewModel
import ru.dalnedor.otf.fragment.MapViewModel
import ru.dalnedor.otf.fragment.SearchPickupPointDialogViewModel
import ru.dalnedor.otf.fragment.UserAddressesFragmentViewModel
import ru.dalnedor.otf.fragment.compose.StoryScreenViewModel
import ru.dalnedor.otf.ui.MainViewModel
import ru.dalnedor.otf.ui.subscription.address_check.SubscriptionAddressCheckViewModel
import ru.dalnedor.otf.ui.subscription.agreement.SubscriptionAgreementViewModel
import ru.dalnedor.otf.ui.subscription.payment.SubscriptionPaymentViewModel

/**
 * Request header names a caller can set to override one call's timeout; getRequestInterceptor
 * reads their values as whole seconds.
 */
private const val CONNECT_TIMEOUT = "CONNECT_TIMEOUT"
private const val READ_TIMEOUT = "READ_TIMEOUT"
private const val WRITE_TIMEOUT = "WRITE_TIMEOUT"

/**
 * Client-wide timeouts in milliseconds. The interceptor divides the chain's values by 1000, so
 * 10000 becomes 10 seconds unless a header overrides it.
 */
private const val DEFAULT_CONNECT_TIMEOUT = 10000L
private const val DEFAULT_READ_TIMEOUT = 10000L
private const val DEFAULT_WRITE_TIMEOUT = 10000L

/**
 * The factory builds a new AppRepository on every get(), while each single is created once and
 * shared.
 */
val repositoriesModule = module {
    factory { AppRepository() }
    single { SubscriptionRepository(get()) }
    single { StatisticsRepository() }
    single { NotificationEntityRepository(get()) }
    single { StoryEntityRepository(get(), get()) }
    single { YandexMapObjectsRepository() }
    single { LastBasketRepository(get()) }
}

/**
 * Each get() is resolved from the other modules by the constructor parameter's type.
 * StoryScreenViewModel names StoryEntityRepository explicitly.
 */
val viewModelsModule = module {
    viewModel { SubscriptionAgreementViewModel(get()) }
    viewModel { SubscriptionPaymentViewModel(get(), get()) }
    viewModel { SubscriptionAddressCheckViewModel(get(), get()) }
    viewModel { CatalogFragmentViewModel(get(), get()) }
    viewModel { UserAddressesFragmentViewModel() }
    viewModel { PaymentTypeActivityViewModel() }
    viewModel { PaymentTypeEditActivityViewModel(get()) }
    viewModel { StoryScreenViewModel(get<StoryEntityRepository>()) }
    viewModel { MapViewModel(get()) }
    viewModel { SearchPickupPointDialogViewModel(get()) }
    viewModel { MainViewModel(get(), get()) }
}

val networkModule = module {
    single { getRequestInterceptor(get()) }
    single { createOkHttpClient(get()) }
    single { createWebService(get(), get()) }
    single { getGson() }
}

val legacyModule = module {
    single { Basket(get()) }
}

val databaseModule = module {
    single { createDatabase(get()) }
}

val daoModule = module {
    // Both DAOs come from the one AppDatabase single in databaseModule, so that module must be
    // loaded with this one.
    single { get<AppDatabase>().dao }
    single { get<AppDatabase>().storyEntityDAO }
}

private fun createDatabase(app: Application): AppDatabase {
    // Room permits queries on the main thread here. On a schema version change with no migration,
    // it drops and recreates the tables, so stored data is lost.
    return Room
        .databaseBuilder(
            app,
            AppDatabase::class.java,
            "app_database"
        )
        .allowMainThreadQueries()
        .fallbackToDestructiveMigration()
        .build()
}

/**
 * Create [OkHttpClient]
 *
 */
private fun createOkHttpClient(authInterceptor: Interceptor): OkHttpClient {
    val httpLoggingInterceptor = HttpLoggingInterceptor()
        .apply {
            setLevel(HttpLoggingInterceptor.Level.BODY)
        }
    val builder = OkHttpClient.Builder()
        .connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
        .writeTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
        .readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.MILLISECONDS)

    // Interceptors run in the order they are added, so the logger sees each request before the
    // Date, User-Agent and Key headers are added.
    return builder
        .addInterceptor(httpLoggingInterceptor)
        .addInterceptor(authInterceptor)
        .build()
}

private fun getRequestInterceptor(app: Application): Interceptor {
    return Interceptor { chain ->
        val original = chain.request()
        val originalHttpUrl = original.url
        val url = originalHttpUrl.newBuilder().build()

        // Starts from the client's timeouts in whole seconds. Integer division truncates, so 10000
        // ms gives 10 and 1500 ms would give 1.
        var connectTimeout: Int = chain.connectTimeoutMillis() / 1000
        var readTimeout: Int = chain.readTimeoutMillis() / 1000
        var writeTimeout: Int = chain.writeTimeoutMillis() / 1000

        val connectNew = chain.request().header(CONNECT_TIMEOUT)
        val readNew = chain.request().header(READ_TIMEOUT)
        val writeNew = chain.request().header(WRITE_TIMEOUT)

        // A non-empty header replaces that timeout with its value in seconds, so READ_TIMEOUT: 30
        // gives a 30-second read. toInt throws NumberFormatException on a non-numeric value, which
        // fails the call.
        if (!TextUtils.isEmpty(connectNew))
            connectTimeout = connectNew!!.toInt()
        if (!TextUtils.isEmpty(readNew))
            readTimeout = readNew!!.toInt()
        if (!TextUtils.isEmpty(writeNew))
            writeTimeout = writeNew!!.toInt()

        // Request customization: add request headers
        val date = Date()
        // US locale and GMT keep the header text the same whatever the device's language or zone.
        val simpleDateFormat = SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss a z", Locale.US)
        simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT")
        val gmtDateString = simpleDateFormat.format(date)

        val requestBuilder = chain.request().newBuilder()
            .url(url)
        val salt = "KEY_SALT_PLACEHOLDER"
        // Concatenates salt, App.appID and the time in whole epoch seconds, taken from the same
        // Date as the Date header; for example, 1234567 ms contributes 1234. The toMD5String
        // result of this string is sent as the Key header.
        val keyString = "${salt}${App.appID}${date.time / 1000}"
        val keyMd5 = keyString.toMD5String()

        // The User-Agent is URL-encoded as UTF-8, so spaces become + and parentheses and
        // semicolons are percent-escaped.
        val request = requestBuilder
            .addHeader("Date", gmtDateString)
            .addHeader("User-Agent", URLEncoder.encode(getUserAgentString(app), "utf-8"))
            .addHeader("Key", keyMd5)
            .build()

        // The chosen seconds apply only to this call's chain, not to the shared client.
        chain.withConnectTimeout(connectTimeout, TimeUnit.SECONDS)
            .withReadTimeout(readTimeout, TimeUnit.SECONDS)
            .withWriteTimeout(writeTimeout, TimeUnit.SECONDS)
            .proceed(request)
    }
}

/**
 * Create [Retrofit] web service
 *
 * @return [Retrofit] web service
 */
private fun createWebService(okHttp: OkHttpClient, gson: Gson): API {
    // The base URL comes from the otf.api.url system property when it is set, otherwise from the
    // built-in default. Bodies are converted with the given Gson.
    val retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("otf.api.url", "https://auth.shop-service.example/apifrontend/v2/"))
        .addConverterFactory(GsonConverterFactory.create(gson))
        .client(okHttp)
        .build()
    return retrofit.create(API::class.java)
}

/**
 * Joins app name, a fixed build string, manufacturer, Android release and SDK level, giving for
 * example Name/2.14.5(31) (Maker; Android 13(33)).
 */
private fun getUserAgentString(context: Context): String {
    return context.getString(R.string.app_name) +
            "/2.14.5(31) (" + Build.MANUFACTURER +
            "; Android " + Build.VERSION.RELEASE +
            "(" + Build.VERSION.SDK_INT + "))"
}

private fun getGson(): Gson {
    val gsonBuilder = GsonBuilder()
    // BooleanAsIntAdapter is registered under both Boolean::class.java and java.lang.Boolean.TYPE.
    gsonBuilder.registerTypeAdapter(Boolean::class.java, BooleanAsIntAdapter())
    gsonBuilder.registerTypeAdapter(java.lang.Boolean.TYPE, BooleanAsIntAdapter())
    // Only fields annotated with @Expose are read or written; all other fields are skipped in both
    // directions.
    gsonBuilder.excludeFieldsWithoutExposeAnnotation()
    return gsonBuilder.create()
}

package ru.dalnedor.otf.data.network

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

import ru.dalnedor.otf.core.model.AuthRequest
import ru.dalnedor.otf.core.model.BasketObject
import ru.dalnedor.otf.core.model.Category
import ru.dalnedor.otf.core.model.ConstructorItem
import ru.dalnedor.otf.core.model.ListResult
import ru.dalnedor.otf.core.model.LoginRequest
import ru.dalnedor.otf.core.model.OrderInfo
import ru.dalnedor.otf.core.model.StockItem
import ru.dalnedor.otf.core.model.request.BaseRequest
import ru.dalnedor.otf.core.model.request.GetCityByGeoRequest
import ru.dalnedor.otf.core.model.request.GetNewAppLinksRequest
import ru.dalnedor.otf.core.model.request.GetOrdersRequest
import ru.dalnedor.otf.core.model.request.ReviewRequest
import ru.dalnedor.otf.core.model.request.SearchStreetRequest
import ru.dalnedor.otf.core.model.request.SetDeliveryAddressRequest
import ru.dalnedor.otf.core.model.request.SetDeviceTokenRequest
import ru.dalnedor.otf.core.model.request.UserInformationRequest
import ru.dalnedor.otf.core.model.request.UserRequest
import ru.dalnedor.otf.core.model.response.AddressListResponse
import ru.dalnedor.otf.core.model.response.AppColorResponse
import ru.dalnedor.otf.core.model.response.BasketResponse
import ru.dalnedor.otf.core.model.response.BonusResponse
import ru.dalnedor.otf.core.model.response.CitiesResponse
import ru.dalnedor.otf.core.model.response.CommonResult
import ru.dalnedor.otf.core.model.response.CreateOrderResult
import ru.dalnedor.otf.core.model.response.GetNewAppLinksResponse
import ru.dalnedor.otf.core.model.response.LaunchScreenResponse
import ru.dalnedor.otf.core.model.response.LocalizationStringsResponse
import ru.dalnedor.otf.core.model.response.ModGroupListResult
import ru.dalnedor.otf.core.model.response.ModItemListResult
import ru.dalnedor.otf.core.model.response.MsgDeliveryOverloaded
import ru.dalnedor.otf.core.model.response.PromoItemsResult
import ru.dalnedor.otf.core.model.response.RegionsResult
import ru.dalnedor.otf.core.model.response.SearchStreetResponse
import ru.dalnedor.otf.core.model.response.SetDeviceTokenResponse
import ru.dalnedor.otf.core.model.response.UserResponse
import ru.dalnedor.otf.data.model.SubscriptionRequest
import ru.dalnedor.otf.data.model.request.BadgeStatusRequest
import ru.dalnedor.otf.data.model.request.CheckAddressRequest
import ru.dalnedor.otf.data.model.request.DeleteCreditCardRequest
import ru.dalnedor.otf.data.model.request.NotifyRequest
import ru.dalnedor.otf.data.model.request.PerformOrderRequest
import ru.dalnedor.otf.data.model.request.PreviewNotifyRequest
import ru.dalnedor.otf.data.model.request.StopListByAddressRequest
import ru.dalnedor.otf.data.model.request.StopListByPointRequest
import ru.dalnedor.otf.data.model.request.UserCreditCardRequest
import ru.dalnedor.otf.data.model.response.AppParametersResponse
import ru.dalnedor.otf.data.model.response.BonusCardResponse
import ru.dalnedor.otf.data.model.response.CheckAddressResponse
import ru.dalnedor.otf.data.model.response.CheckSmsCodeResponse
import ru.dalnedor.otf.data.model.response.NotifyResponse
import ru.dalnedor.otf.data.model.response.PickupPointsResponse
import ru.dalnedor.otf.data.model.response.PreviewNotifyResponse
import ru.dalnedor.otf.data.model.response.StopListResponse
import ru.dalnedor.otf.data.model.response.StoriesResponse
import ru.dalnedor.otf.data.model.response.SubscriptionUrlResponse
import ru.dalnedor.otf.data.model.response.UserCreditCardResponse

/**
 * Retrofit declarations for the backend; every endpoint is a POST with a JSON body, and each
 * method returns an unexecuted Call that the caller must enqueue or execute itself.
 */
interface API {

    /**
     * Starts authorization; the result only carries the common status, and the SMS code it
     * triggers is then checked through login.
     */
    @POST("userAuthorization")
    fun auth(@Body authRequest: AuthRequest): Call<CommonResult>

    /**
     * Запрос на проверку смс кода
     */
    @POST("checkSmsCode")
    fun login(@Body authRequest: LoginRequest): Call<CheckSmsCodeResponse>

    /**
     * Запрос на проверку адреса
     */
    @POST("addressInZone")
    fun checkAddress(@Body checkAddressRequest: CheckAddressRequest): Call<CheckAddressResponse>

    /**
     * Запрос на получение города по гео
     */
    @POST("getCityByGeo")
    fun getCityByGeo(@Body getCityByGeoRequest: GetCityByGeoRequest): Call<CitiesResponse>

    /**
     * Запрос на установку токена устройства
     */
    @POST("setDeviceToken")
    fun setDeviceToken(@Body setDeviceTokenRequest: SetDeviceTokenRequest): Call<SetDeviceTokenResponse>

    /**
     * Запрос на получение уведомления по id
     */
    @POST("getNotify")
    fun getNotifyById(@Body notifyRequest: NotifyRequest): Call<NotifyResponse>

    /**
     * Запрос на получение информации о пользователе
     */
    @POST("getUserInformation")
    fun getUserInformation(@Body userRequest: UserRequest): Call<UserResponse>

    /**
     * Запрос на установку информации о пользователе
     */
    @POST("setUserInformation")
    fun setUserInformation(@Body user: UserInformationRequest): Call<CommonResult>

    /**
     * Запрос на получение списка адресов пользователя
     */
    @POST("getDeliveryAddress")
    fun getDeliveryAddress(@Body userRequest: UserRequest): Call<AddressListResponse>

    /**
     * Запрос на установка адреса доставки
     */
    @POST("setDeliveryAddress")
    fun setDeliveryAddress(@Body userRequest: SetDeliveryAddressRequest): Call<CommonResult>

    /**
     * Запрос на получение информации о бонусах пользователя
     */
    @POST("getBonus")
    @Headers("CONNECT_TIMEOUT:180", "READ_TIMEOUT:180", "WRITE_TIMEOUT:180")
    fun getUserBonusInformation(@Body userRequest: UserRequest): Call<BonusResponse>

    /**
     * Запрос на получение информации бонусной карты
     */
    @POST("getBonusCard")
    fun getBonusCard(@Body request: UserRequest): Call<BonusCardResponse>

    /**
     * Запрос на получение списка городов
     */
    @POST("getCities")
    fun getCityList(@Body baseRequest: BaseRequest): Call<CitiesResponse>

    /**
     * Запрос на получение списка StockItem
     */
    @POST("getStockItems")
    fun getStockItems(@Body postParams: BaseRequest): Call<ListResult<StockItem>>

    /**
     * Запрос на получение списка категорий меню
     */
    @POST("getMenuItems")
    fun getMenuItems(@Body baseRequest: BaseRequest): Call<ListResult<Category>>

    /**
     * Запрос на получение списка блюд, используемых в конструкторах
     */
    @POST("getConstructorItems")
    fun getConstructorItems(@Body baseRequest: BaseRequest): Call<ListResult<ConstructorItem>>

    /**
     * Запрос на получение списка акций
     */
    @POST("getPromoItems")
    fun getPromoItems(@Body baseRequest: BaseRequest): Call<PromoItemsResult>

    /**
     * Запрос на получение списка стоп-листов
     */
    @POST("stopLists")
    fun getPointStopListByAddress(@Body request: StopListByAddressRequest): Call<StopListResponse>

    /**
     * Запрос на получение списка стоп-листов
     */
    @POST("stopLists")
    fun getPointStopListByPoint(@Body request: StopListByPointRequest): Call<StopListResponse>

    /**
     * Запрос на получение списка регионов
     */
    @POST("getRegionsItems")
    fun getRegionsItems(@Body baseRequest: BaseRequest): Call<RegionsResult>

    /**
     * Запрос на получение списка модификаторов
     */
    @POST("getModList")
    fun getModList(@Body baseRequest: BaseRequest): Call<ModItemListResult>

    /**
     * Запрос на получение групп модификаторов
     */
    @POST("getModGroupList")
    fun getModGroupsList(@Body baseRequest: BaseRequest): Call<ModGroupListResult>

    /**
     * Запрос на получение данных об экране загрузки
     */
    @POST("getLaunchScreenImage")
    fun getLaunchScreenImage(@Body baseRequest: BaseRequest): Call<LaunchScreenResponse>

    /**
     * Запрос на получение цветов интерфейса приложения
     */
    @POST("getAppColor")
    fun getAppColor(@Body baseRequest: BaseRequest): Call<AppColorResponse>

    /**
     * Запрос на получение локализованных строк языка
     */
    @POST("getLocalizationStrings")
    fun getLocalizationStrings(@Body baseRequest: BaseRequest): Call<LocalizationStringsResponse>

    /**
     * request for app parameters
     */
    @POST("getControlSettingItems")
    fun getControlSettingItems(@Body baseRequest: BaseRequest): Call<AppParametersResponse>

    /**
     * request for checking badge status
     */
    @POST("getBadgeNotifySatus")
    fun getBadgeNotifyStatus(@Body badgeStatusRequest: BadgeStatusRequest): Call<CommonResult>

    /**
     * Запрос на получение списка точек самовывоза
     */
    @POST("getPointSelfDelivery")
    fun getPointSelfDelivery(@Body baseRequest: BaseRequest): Call<PickupPointsResponse>

    /**
     * Запрос на получение списка уведомлений
     */
    @POST("getPreviewNotifyList")
    fun getPreviewNotifyList(@Body previewNotifyRequest: PreviewNotifyRequest): Call<PreviewNotifyResponse>

    /**
     * Запрос на обновление корзины
     */
    @POST("updateBasket")
    fun updateBasket(@Body basketObject: BasketObject): Call<BasketResponse>

    /**
     * Запрос на получение списка заказов
     */
    @POST("getPurchasesItems")
    fun getOrders(@Body request: GetOrdersRequest): Call<ListResult<OrderInfo>>

    /**
     * Запрос на получение списка привязанных карт
     */
    @POST("getCards")
    fun getCards(@Body request: UserCreditCardRequest): Call<UserCreditCardResponse>

    /**
     * Запрос на удаление привязанной карты
     */
    @POST("deleteCard")
    fun deleteCard(@Body request: DeleteCreditCardRequest): Call<CommonResult>

    /**
     * Запрос на выполнение заказа
     */
    @POST("performOrder")
    fun performOrder(@Body performOrderRequest: PerformOrderRequest): Call<CreateOrderResult>

    /**
     * Запрос на получение списка историй
     */
    @POST("getStories")
    fun getStories(@Body request: BaseRequest): Call<StoriesResponse>

    /**
     * Запрос на сохранение отзыва
     */
    @POST("saveReview")
    fun saveReview(@Body reviewRequest: ReviewRequest): Call<CommonResult>

    /**
     * Запрос на получение url для оплаты абонемента
     */
    @POST("saleSeasonTicket")
    fun getSubscriptionUrl(@Body subscriptionRequest: SubscriptionRequest): Call<SubscriptionUrlResponse>

    /**
     * Запрос на отмену абонемента
     */
    @POST("cancelSeasonTicket")
    fun cancelSubscription(@Body subscriptionRequest: SubscriptionRequest): Call<CommonResult>

    /**
     * request for delivery overloaded message
     */
    @POST("getMsgDeliveryOverloaded")
    fun getMsgDeliveryOverloaded(@Body request: PreviewNotifyRequest): Call<MsgDeliveryOverloaded>

    /**
     * request for search street by name
     */
    @POST("searchStreet")
    fun searchStreet(@Body searchStreetRequest: SearchStreetRequest): Call<SearchStreetResponse>

    /**
     * request for new app links
     */
    @POST("getNewAppLinks")
    fun getNewAppLinks(@Body getNewAppLinksRequest: GetNewAppLinksRequest): Call<GetNewAppLinksResponse>

}

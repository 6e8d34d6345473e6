/*
 * Backs the catalog screen: it passes story loading and viewed marks to the story repository,
 * reads the delivery address or pickup point the basket holds, and fetches stop lists by point or
 * by address. A stop list reply is stored in Settings and Repository before the caller's onLoaded
 * runs, so onLoaded can rebuild the list from getCatalog with the new stops applied. At creation
 * it starts relaying the last-basket restore offer into restoreData and asks the repository to
 * check saved data.
 */
package ru.dalnedor.otf.fragment

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import ru.dalnedor.otf.App
import ru.dalnedor.otf.core.Repository
import ru.dalnedor.otf.core.model.Address
import ru.dalnedor.otf.core.model.CatalogItem
import ru.dalnedor.otf.core.settings.Settings
import ru.dalnedor.otf.data.database.repository.StoryEntityRepository
import ru.dalnedor.otf.data.model.PickupPoint
import ru.dalnedor.otf.data.model.Story
import ru.dalnedor.otf.data.model.request.StopListByAddressRequest
import ru.dalnedor.otf.data.model.request.StopListByPointRequest
import ru.dalnedor.otf.data.model.response.StopListResponse
import ru.dalnedor.otf.data.repository.LastBasketRepository
import ru.dalnedor.otf.data.repository.RestoreBasketData

/**
 * Catalog screen state: stories, the chosen address or pickup point, the stop lists that filter
 * the catalog and the offer to restore the last delivery choice.
 */
class CatalogFragmentViewModel(
    private val storyRepository: StoryEntityRepository,
    private val lastBasketRepository: LastBasketRepository
) : ViewModel() {

    private val _restoreData = MutableLiveData<RestoreBasketData>()
    val restoreData: LiveData<RestoreBasketData> = _restoreData

    init {
        // postValue lets the flow be collected off the main thread; if several values arrive
        // before the main thread runs, observers get only the last one.
        viewModelScope.launch { lastBasketRepository.restoreDataFlow.collect { _restoreData.postValue(it) } }
        // Started in its own coroutine, so the check does not wait for the collection above to
        // end.
        viewModelScope.launch { lastBasketRepository.checkSavedData() }
    }

    fun loadStories() = storyRepository.loadStories()

    fun getStoriesLiveData(): LiveData<List<Story>> = storyRepository.getStoriesLiveData()

    fun updateStoryState(story: Story) {
        // The story is marked by its preview; the write is cancelled if the ViewModel is cleared
        // first.
        viewModelScope.launch { storyRepository.markStoryAsViewed(story.preview) }
    }

    /** The basket's address wins, so a choice made in the address sheet or restored stays. */
    fun getSelectedAddressOrLast(context: Context): Address? =
        App.basket.deliveryAddress ?: Repository.getSelectedAddressOrLast(context)

    fun getSelectedPickupPoint(): PickupPoint? = App.basket.pickupPoint

    fun loadPointStopList(pointId: Int, onLoaded: () -> Unit) =
        App.api.getPointStopListByPoint(StopListByPointRequest(pointId)).enqueue(StopListCallback(onLoaded))

    fun loadAddressStopList(address: Address, onLoaded: () -> Unit) =
        App.api.getPointStopListByAddress(StopListByAddressRequest(address.street ?: "", address.building ?: ""))
            .enqueue(StopListCallback(onLoaded))

    fun getCatalog(bigCardEnabled: Boolean): List<CatalogItem> = Repository.getCatalogItems(bigCardEnabled)

    /** A failed request keeps the previous stop lists and does not reload the catalog. */
    private class StopListCallback(private val onLoaded: () -> Unit) : Callback<StopListResponse> {
        override fun onResponse(call: Call<StopListResponse>, response: Response<StopListResponse>) {
            val body = response.body()
            if (body == null || !body.isSuccess) return
            // In a successful reply, a null product or modifier list counts as empty and clears
            // that stop list; onLoaded runs only after both lists are stored.
            Settings.setProductsInStop(body.products ?: emptyList())
            Repository.setModifiersInStop(body.modifiers ?: emptyList())
            onLoaded()
        }

        override fun onFailure(call: Call<StopListResponse>, t: Throwable) = t.printStackTrace()
    }
}

/*
 * Reads the repository's pickup points once at construction and publishes their names as titles,
 * replacing them with a case-insensitive substring match on each query. The init block publishes
 * every name, so the list is full before any query arrives.
 */
package ru.dalnedor.otf.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ru.dalnedor.otf.data.model.YandexMapData
import ru.dalnedor.otf.data.repository.YandexMapObjectsRepository

class SearchPickupPointDialogViewModel(
    repository: YandexMapObjectsRepository,
) : ViewModel() {
    private val points: List<YandexMapData> = repository.points

    private val _filteredTitles = MutableLiveData<List<String>>()
    val titles: LiveData<List<String>>
        get() = _filteredTitles

    init {
        _filteredTitles.value = points.map { it.pickup.name }
    }

    fun filterPoints(query: String) {
        // Setting value directly requires the main thread, which is where the search view's
        // callbacks run.
        _filteredTitles.value = points.filter {
            it.pickup.name.contains(query, ignoreCase = true)
        }.map { it.pickup.name }
    }
}

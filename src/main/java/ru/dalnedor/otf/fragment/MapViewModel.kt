/*
 * Turns the self-delivery pickup points into map data with parsed coordinates, publishes them as
 * LiveData for the map fragment and stores them in YandexMapObjectsRepository. It also holds the
 * latest device location. It answers which point is selected, which point matches a name and which
 * lies nearest to a location.
 */
package ru.dalnedor.otf.fragment

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yandex.mapkit.geometry.Geo
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.CameraPosition
import kotlinx.coroutines.launch
import ru.dalnedor.otf.App
import ru.dalnedor.otf.core.Repository
import ru.dalnedor.otf.data.model.YandexMapData
import ru.dalnedor.otf.data.repository.YandexMapObjectsRepository

class MapViewModel(
    private val repository: YandexMapObjectsRepository
) : ViewModel() {

    private val _pointsData: MutableLiveData<List<YandexMapData>> = MutableLiveData()
    val points: LiveData<List<YandexMapData>>
        get() = _pointsData

    private val _locationData: MutableLiveData<Location> = MutableLiveData()


    /**
     * Index of the basket's pickup point in the current list, matched by id. It is 0 when the
     * basket has none or the list is unset, and -1 when the list has no point with that id.
     */
    val selectedPointIndex: Int get() {
        return App.basket.pickupPoint?.let { selectedPoint ->
            return _pointsData.value?.indexOf(_pointsData.value?.find { it.pickup.id == selectedPoint.id })
                ?: 0
        } ?: 0
    }

    fun selectedPointNotExists(): Boolean{
        return App.basket.pickupPoint == null
    }

    fun createMapPoints(){
        val pickupPointsList = Repository.getPointsSelfDelivery()
        val dataList: MutableList<YandexMapData> = mutableListOf()
        viewModelScope.launch {
            pickupPointsList.forEach { point ->
                val lat = point.latitude?.toDoubleOrNull()
                val lon = point.longitude?.toDoubleOrNull()
                if(lat != null && lon != null){
                    dataList.add(
                        YandexMapData(
                            point,
                            Point(lat, lon)
                        )
                    )
                }
            }
            _pointsData.postValue(dataList)
            repository.setMapPoints(dataList)
        }
    }

    fun selectedMapPoint(name: String): YandexMapData? {
        return _pointsData.value?.find { it.pickup.name == name }

    }

    fun clearPointsData(){
        _pointsData.postValue(emptyList())
    }

     fun setCenterCameraOnPoint(
        target: Point,
        zoom: Float = 14f,
        azimuth: Float = 0f,
        tilt: Float = 0f,
    ) = CameraPosition(target, zoom, azimuth, tilt)


    /**
     * Requires a non-empty list. With a null location it returns the first point. Otherwise it
     * returns the point at the smallest distance, and on a tie the earlier one: distances [5.0,
     * 2.0, 2.0] give index 1.
     */
    fun findNearestPoint(location: Location?, list: List<YandexMapData>): YandexMapData{
        val firstPoint = list.first()
        val distancesList = emptyList<Double>().toMutableList()
        location?.let { loc ->
            list.forEach {
                distancesList.add(
                    Geo.distance(
                        Point(loc.latitude, loc.longitude),
                        it.point
                    )
                )
            }
            return list[distancesList.indexOf(distancesList.min())]
        }
        return firstPoint
    }

    val locationData: MutableLiveData<Location>
    get() = _locationData

}

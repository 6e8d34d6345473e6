/*
 * Keeps the last map point list set by setMapPoints; points returns an empty list until one is
 * set.
 */
package ru.dalnedor.otf.data.repository

import ru.dalnedor.otf.data.model.YandexMapData

class YandexMapObjectsRepository {
    private var _points: List<YandexMapData>? = null

    fun setMapPoints(list: List<YandexMapData>) {
        _points = list
    }

    val points: List<YandexMapData> get() {
        return _points ?: emptyList()
    }
}

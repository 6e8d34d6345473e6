/*
 * Pairs a PickupPoint with a MapKit Point; it carries no JSON annotations.
 */
package ru.dalnedor.otf.data.model

import com.yandex.mapkit.geometry.Point

data class YandexMapData(
    val pickup: PickupPoint,
    val point: Point,
)

/*
 * Plain latitude and longitude pair held as doubles; unlike the Gson models it has no annotations.
 */
package ru.dalnedor.otf.data.model

data class OtfLocation(
    val latitude: Double,
    val longitude: Double
)

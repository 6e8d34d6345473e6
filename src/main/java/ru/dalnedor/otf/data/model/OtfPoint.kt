/*
 * Pairs destination and origin locations; positional construction takes to before from.
 */
package ru.dalnedor.otf.data.model

data class OtfPoint(
    val to: OtfLocation,
    val from: OtfLocation
)

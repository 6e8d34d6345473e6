/*
 * Requests selecting a point on a map by a name that may be null.
 */
package ru.dalnedor.otf.core.listener

interface PointSelectedListener {
    fun selectPointOnMapBy(name: String?)
}

/*
 * Loading, failure or success of a data request, with success carrying typed data.
 */
package ru.dalnedor.otf.data

sealed class DataViewState<out T : Any> {
    object Loading : DataViewState<Nothing>()
    class Error(val errorMessage: String?, val errorCode: Int? = null) : DataViewState<Nothing>()
    class Success<out T: Any>(val data: T) : DataViewState<T>()
}

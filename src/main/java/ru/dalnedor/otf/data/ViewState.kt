/*
 * Loading, failure or completion of a screen action without payload; the companion factories
 * return the shared Loading and Success objects or build an Error.
 */
package ru.dalnedor.otf.data

sealed class ViewState {
    object Loading : ViewState()
    class Error(val errorMessage: String, val errorCode: Int? = null) : ViewState()
    object Success : ViewState()

    companion object {
        fun loading(): Loading {
            return Loading
        }

        fun error(errorMessage: String?, errorCode: Int? = null): Error {
            // A null message becomes a fixed default text, so Error.errorMessage is never null.
            return Error(errorMessage ?: "Произошла ошибка", errorCode)
        }

        fun success(): Success {
            return Success
        }
    }
}

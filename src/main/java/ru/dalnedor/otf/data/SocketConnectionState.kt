/*
 * Lifecycle states of a socket connection, plus events carrying received courier data or an error
 * message.
 */
package ru.dalnedor.otf.data

import ru.dalnedor.otf.data.model.CourierData

sealed class SocketConnectionState {
    object Connecting : SocketConnectionState()
    object Connected : SocketConnectionState()
    object Disconnected : SocketConnectionState()
    object Canceled : SocketConnectionState()
    /**
     * As a data class, two events with equal courier data compare equal.
     */
    data class DataReceived(val data: CourierData) : SocketConnectionState()
    data class Error(val errorMessage: String) : SocketConnectionState()
}

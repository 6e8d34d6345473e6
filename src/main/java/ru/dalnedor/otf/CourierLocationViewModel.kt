/*
 * Opens a WebSocket as soon as the view model is built and turns each listener callback into a
 * SocketConnectionState posted to connectionState. connect creates a fresh socket with a new
 * listener. onClosed with any other code than CANCEL_CODE and onFailure both call reconnect, which
 * calls connect again only while cleared is false, so the loop runs on OkHttp's threads until
 * onCleared sets the flag. createBitmapFromVector is a separate helper that shares no state with
 * the socket code.
 */
package ru.dalnedor.otf

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import ru.dalnedor.otf.data.SocketConnectionState
import ru.dalnedor.otf.data.model.CourierData

/**
 * Keeps one WebSocket and publishes its lifecycle and decoded payloads as SocketConnectionState
 * values, reconnecting after any close other than a user cancel until the view model is cleared.
 */
class CourierLocationViewModel : ViewModel() {

    private companion object {
        const val TAG = "OtfSocketListener"
        /**
         * Sent by disconnectWebSocket and compared in onClosed; any close reported with this code
         * posts Canceled and ends the reconnect loop.
         */
        const val CANCEL_CODE = 1001
    }

    private lateinit var gson: Gson
    private val client: OkHttpClient = OkHttpClient()
    /**
     * The URL can be set through the otf.socket.url system property; the request is built once and
     * reused by every reconnect.
     */
    private val socketUrl = System.getProperty("otf.socket.url", "wss://socketsbay.com/wss/v2/1/demo/")
    private val request: Request = Request.Builder().url(socketUrl).build()
    private var socket: WebSocket? = null
    /**
     * onCleared writes this flag on the main thread and reconnect reads it on OkHttp callback
     * threads, so the write must be visible across threads.
     */
    @Volatile
    private var cleared = false
    /**
     * Callbacks run off the main thread, so every update uses postValue. Posts made before the
     * main thread runs are merged, so observers may see only the last one, for example only
     * Connecting after Disconnected is posted and connect runs at once.
     */
    private val _connectionState = MutableLiveData<SocketConnectionState>()
    val connectionState: MutableLiveData<SocketConnectionState> get() = _connectionState

    init {
        connect()
    }

    private fun connect() {
        _connectionState.postValue(SocketConnectionState.Connecting)
        Log.i(TAG, "Socket connection is being established")
        gson = Gson()
        socket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                _connectionState.postValue(SocketConnectionState.Connected)
                Log.i(TAG, "Socket connection established successfully")
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                try {
                    // Text that is not valid JSON for CourierData is logged and dropped, and the
                    // published state stays as it was.
                    val data = gson.fromJson(text, CourierData::class.java)
                    _connectionState.postValue(SocketConnectionState.DataReceived(data))
                } catch (e: JsonSyntaxException) {
                    Log.i(TAG, e.localizedMessage ?: "Unknown error")
                }
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                // On disconnect we either reconnect, or recognise code 1001 as a user cancellation request
                if (code == CANCEL_CODE) {
                    _connectionState.postValue(SocketConnectionState.Canceled)
                    Log.i(TAG, reason)
                } else {
                    _connectionState.postValue(SocketConnectionState.Disconnected)
                    Log.i(TAG, "Socket connection disconnected")
                    // Reconnects at once, with no delay, from the listener thread.
                    reconnect()
                }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                val errorMessage = t.message ?: "Unknown error"
                _connectionState.postValue(SocketConnectionState.Error(errorMessage))
                Log.e(TAG, "Socket connection error $errorMessage")
                reconnect()
            }
        })
    }

    fun disconnectWebSocket() {
        socket?.close(CANCEL_CODE, "Connection canceled by user")
    }

    private fun reconnect() {
        if (!cleared) connect()
    }

    override fun onCleared() {
        // A cleared view model closes its socket and stops reconnecting.
        cleared = true
        disconnectWebSocket()
    }

    /**
     * The bitmap takes the drawable's intrinsic size, so the drawable must report a positive width
     * and height or Bitmap.createBitmap throws.
     */
    fun createBitmapFromVector(drawable: Drawable): Bitmap {
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

}

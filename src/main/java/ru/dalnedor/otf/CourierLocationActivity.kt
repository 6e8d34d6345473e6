/*
 * Full-screen map screen that tracks a courier over a WebSocket connection held by
 * CourierLocationViewModel. The activity observes the ViewModel's connectionState LiveData, and
 * most states are only logged. Each DataReceived message moves the courier placemark and the
 * camera, places the from/to markers once, advances the status strip and rewrites the status
 * texts. MapKit is initialized in onCreate, and onStart/onStop forward the lifecycle to MapKit and
 * the MapView. The socket is closed in onDestroy unless the activity is being recreated for a
 * configuration change.
 */
package ru.dalnedor.otf

import android.os.Bundle
import android.util.Log
import android.util.Range
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.yandex.mapkit.Animation
import com.yandex.mapkit.MapKitFactory
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.MapObjectCollection
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.runtime.image.ImageProvider
import ru.dalnedor.otf.core.adapter.StatusStateAdapter
import ru.dalnedor.otf.data.SocketConnectionState
import ru.dalnedor.otf.data.model.OtfLocation
import ru.dalnedor.otf.data.model.OtfPoint
import ru.dalnedor.otf.databinding.ActivityCourierLocationBinding

class CourierLocationActivity : AppCompatActivity() {

    private companion object {
        private const val TAG = "CourierLocationActivity"
    }

    private lateinit var _binding: ActivityCourierLocationBinding
    private val vb get() = _binding

    private lateinit var viewModel: CourierLocationViewModel
    /**
     * Null until the first courier location arrives; after that, the same placemark is moved
     * instead of a new one being added.
     */
    private var courierPlaceMark: PlacemarkMapObject? = null

    /**
     * Null until the first message with point locations arrives; once it is non-null, it also
     * marks the from/to markers as already placed.
     */
    private var pointsPlaceMarks: MapObjectCollection? = null

    private lateinit var adapter: StatusStateAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
         _binding = ActivityCourierLocationBinding.inflate(layoutInflater)
        setContentView(vb.root)

        // Must run before onStart calls MapKitFactory.getInstance().
        MapKitFactory.initialize(this)

        hideSystemUI()

        viewModel = ViewModelProvider(this).get(CourierLocationViewModel::class.java)

        vb.btnClose.setOnClickListener {
            finish()
        }

        adapter = StatusStateAdapter()

        // Horizontal strip backed by StatusStateAdapter, whose current step is set from each
        // message's status.
        vb.rvStatus.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        vb.rvStatus.adapter = adapter

        // Наблюдение за состоянием WebSocket
        observeViewModel()
    }

    private fun hideSystemUI() {
        // Passing true keeps the layout inside the system-bar insets, so content stays clear of
        // the bars when they reappear.
        WindowCompat.setDecorFitsSystemWindows(window, true)
        val controller = WindowInsetsControllerCompat(window, vb.root)
        controller.hide(WindowInsetsCompat.Type.systemBars())

        // Hidden bars come back when the user swipes in from a screen edge.
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_SWIPE
    }

    private fun observeViewModel() {
        // With this activity as the lifecycle owner, states are delivered only while the activity
        // is at least started, and the observer is removed on destroy.
        viewModel.connectionState.observe(this) { state ->
            when (state) {
                SocketConnectionState.Canceled -> {
                    Log.i(TAG, "Сокет-соединение отменено пользователем")
                }
                SocketConnectionState.Connected -> {
                    Log.i(TAG, "Сокет-соединение установлено успешно")
                }
                SocketConnectionState.Connecting -> {
                    Log.i(TAG, "Сокет-соединение устанавливается")
                }
                is SocketConnectionState.DataReceived -> {
                    Log.i(TAG, "Получены данные ${state.data}")
                    // Обновление местоположения курьера
                    state.data.courierLocation?.let {
                        updateCourierLocation(it)
                    }
                    state.data.pointLocation?.let {
                        updatePointsLocation(it)
                    }

                    state.data.status?.let { status ->

                        if (Range(0, 3).contains(status)){
                            adapter.setStatus(status)
                        }
                    }
                    // Title and subtitle are overwritten on every message, whether or not the
                    // location or status fields were present.
                    vb.tvStatusTitle.text = state.data.statusTitle
                    vb.tvStatusSubtitle.text = state.data.statusSubtitle

                }
                SocketConnectionState.Disconnected -> {
                    Log.i(TAG, "Сокет-соединение отключено")
                }
                is SocketConnectionState.Error -> {
                    Log.i(TAG, "Ошибка при Сокет-соединении ${state.errorMessage}")
                }
            }
        }
    }

    private fun updateCourierLocation(location: OtfLocation) {
        if (courierPlaceMark == null) {
            // Created on the first update with the delivery icon, at the courier's first reported
            // position.
            courierPlaceMark =
                vb.mapview.map.mapObjects.addPlacemark(
                    Point(location.latitude, location.longitude),
                    ImageProvider.fromResource(this, R.drawable.ic_delivery)
                )
        }

        // On every update, the camera recenters on the courier at zoom 14 with no azimuth or tilt,
        // animating smoothly over one second.
        vb.mapview.map.move(
            CameraPosition(
                Point(location.latitude, location.longitude),
                14f,
                0f,
                0f
            ),
            Animation(Animation.Type.SMOOTH, 1.0f),
            null
        )

        // Moves the placemark to the new coordinates; on the first call it is already there.
        courierPlaceMark?.geometry = Point(location.latitude, location.longitude)
    }

    private fun updatePointsLocation(pointsLocation: OtfPoint) {
        // The markers are placed only once, so later messages with different from/to points do not
        // move them.
        if (pointsPlaceMarks == null) {
            pointsPlaceMarks = vb.mapview.map.mapObjects.addCollection()

            // Index 0 is the "from" point and gets the start icon; index 1 is "to" and gets the
            // end icon.
            val markers = listOf(
                Point(pointsLocation.from.latitude, pointsLocation.from.longitude),
                Point(pointsLocation.to.latitude, pointsLocation.to.longitude)
            )

            val startDrawable = getDrawable(R.drawable.ic_start_point)
            val endDrawable = getDrawable(R.drawable.ic_end_point)

            // The vector drawables are turned into bitmaps by the ViewModel's
            // createBitmapFromVector, and each provider is built once, before the loop that uses
            // it.
            val startProv = ImageProvider.fromBitmap(viewModel.createBitmapFromVector(startDrawable!!))
            val endProv = ImageProvider.fromBitmap(viewModel.createBitmapFromVector(endDrawable!!))
            markers.forEachIndexed { index, point ->
                if (index == 0){
                    pointsPlaceMarks?.addPlacemark(
                        point,
                        startProv
                    )
                }else{
                    pointsPlaceMarks?.addPlacemark(
                        point,
                        endProv
                    )
                }
            }


        }
    }

    override fun onStart() {
        super.onStart()
        MapKitFactory.getInstance().onStart()
        vb.mapview.onStart()
    }

    override fun onStop() {
        // Teardown reverses the order used in onStart: the MapView stops before MapKit.
        vb.mapview.onStop()
        MapKitFactory.getInstance().onStop()
        super.onStop()
    }


    override fun onDestroy() {
        // The socket is closed when the screen goes away; across a configuration change the
        // ViewModel and its socket survive.
        if (!isChangingConfigurations) viewModel.disconnectWebSocket()
        super.onDestroy()
    }

}

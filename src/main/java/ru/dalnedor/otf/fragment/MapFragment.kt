/*
 * Shows pickup points on a Yandex map and reports the chosen point's name to a
 * PointSelectedListener. The user can pick a point by tapping a marker, by searching by name, or
 * by device location. MapViewModel feeds two LiveData streams: the points list becomes placemarks
 * carrying their YandexMapData as userData, and the location selects the nearest point. Every
 * selection path ends in tapAction, which walks all placemarks and highlights the one whose
 * userData is the same instance. Location updates start in showUserLocationOnMap after a
 * permission check and stop after the first non-null fix.
 */
package ru.dalnedor.otf.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.ActivityCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Granularity
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.material.snackbar.Snackbar
import com.yandex.mapkit.Animation
import com.yandex.mapkit.MapKitFactory
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.CircleMapObject
import com.yandex.mapkit.map.ClusterizedPlacemarkCollection
import com.yandex.mapkit.map.MapObjectCollection
import com.yandex.mapkit.map.MapObjectTapListener
import com.yandex.mapkit.map.MapObjectVisitor
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.map.PolygonMapObject
import com.yandex.mapkit.map.PolylineMapObject
import com.yandex.runtime.image.ImageProvider
import com.yandex.runtime.ui_view.ViewProvider
import org.koin.android.ext.android.inject
import ru.dalnedor.otf.MainActivity
import ru.dalnedor.otf.R
import ru.dalnedor.otf.core.Repository
import ru.dalnedor.otf.core.listener.PointSelectedListener
import ru.dalnedor.otf.core.settings.ColorManager
import ru.dalnedor.otf.data.model.YandexMapData
import ru.dalnedor.otf.databinding.FragmentMapBinding
import ru.dalnedor.otf.utils.toPx

private const val TAG = "MapFragmentDebug"

class MapFragment : Fragment(R.layout.fragment_map) {

    private val viewModel: MapViewModel by inject()
    private var listener: PointSelectedListener? = null
    private val vb get() = _binding
    private lateinit var _binding: FragmentMapBinding
    private var currentLocation: Location? = null
    private lateinit var locationCallback: LocationCallback
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    private lateinit var locationRequest: LocationRequest
    private lateinit var unselected: Bitmap
    private var selectedMark: PlacemarkMapObject? = null
    /**
     * One inflated view shared by whichever placemark is selected. tapAction attaches it through a
     * ViewProvider, and tvInfo inside it shows the point's name.
     */
    private lateinit var selectedView: View
    private lateinit var tvInfo: TextView
    /**
     * Built once from the 24dp bitmap and reused as the icon of every unselected placemark.
     */
    private lateinit var unselectedProvider: ImageProvider
    private lateinit var locationPermissionRequest: ActivityResultLauncher<Array<String>>

    /**
     * Hides the bottom navigation and whitens the navigation bar while the map is shown; onDestroy
     * restores both.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as? MainActivity)?.let {
            it.bottomNavigationView?.visibility = View.GONE
            it.window?.navigationBarColor = ColorManager.getWhiteColor()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // MapKit is initialized in onCreate so this runs before onCreateView inflates the layout
        // that holds the MapView.
        MapKitFactory.initialize(context)
        // Starts building the point list; the result arrives later through viewModel.points, which
        // observeViewModel observes.
        viewModel.createMapPoints()
        // Registered in onCreate because Activity Result launchers must be registered before the
        // fragment starts. If either permission is granted, the location request restarts; if both
        // are denied, the settings sheet opens.
        locationPermissionRequest = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            val fineLocationGranted = result.getOrDefault(Manifest.permission.ACCESS_FINE_LOCATION, false)
            val coarseLocationGranted = result.getOrDefault(Manifest.permission.ACCESS_COARSE_LOCATION, false)

            when {
                fineLocationGranted -> showUserLocationOnMap()

                coarseLocationGranted -> showUserLocationOnMap()

                else -> openSuggestionApplyLocationPermission()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMapBinding.inflate(inflater, container, false)
        context?.let {
            // The 24dp marker size is converted to pixels for this display before the drawable is
            // rasterized.
            val iconWidth = it.toPx(24)
            val iconHeight = it.toPx(24)

            unselected = AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.unselect_map_point
            )?.toBitmap(iconWidth.toInt(), iconHeight.toInt())!!
        }
        unselectedProvider = ImageProvider.fromBitmap(unselected)

        // Passing vb.root as parent supplies layout params, while attachToRoot false keeps the
        // view out of the hierarchy; the map draws it instead.
        selectedView = LayoutInflater.from(requireContext()).inflate(
            R.layout.layout_selected_point, vb.root, false
        )
        tvInfo = selectedView.findViewById(R.id.tvInfo)

        setColors()

        return vb.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rotation stays off, matching the zero azimuth that setCenterCameraOnPoint applies.
        vb.mapview.map.isRotateGesturesEnabled = false

        // Until a point is chosen, the address field shows the first pickup point's name, so
        // btnSelect has a value even without a tap.
        if (Repository.getPointsSelfDelivery().isNotEmpty()) {
            vb.tvAddress.text = Repository.getPointsSelfDelivery().first().name
        }

        observeViewModel()
        vb.tvAddress.setOnClickListener {
            val dialog = SearchPickupPointDialog.newInstance()
            dialog.setPickupPointSelectionListener(object :
                SearchPickupPointDialog.PickupPointSelectionListener {
                override fun onPickupPointSelected(pickupPoint: String) {
                    // The dialog reports a name, which is resolved back to the YandexMapData
                    // instance attached to a placemark. If no point has that name, nothing
                    // changes.
                    val data = viewModel.selectedMapPoint(pickupPoint)
                    data?.let { tapAction(it) }
                }
            })
            dialog.show(requireActivity().supportFragmentManager, SearchPickupPointDialog.TAG)
        }
        // Location is requested on every view creation; without permission this shows the
        // permission prompt instead.
        showUserLocationOnMap()

        vb.btnLocation.setOnClickListener {
            showUserLocationOnMap()
        }
        vb.btnSelect.setOnClickListener {
            // The choice is read from the address text, which tapAction keeps in step with the
            // highlighted point. An empty text reports nothing but still closes the map.
            val address = vb.tvAddress.text.toString()
            if (address.isNotEmpty()) {
                listener?.selectPointOnMapBy(address)
            }
            activity?.supportFragmentManager?.popBackStack()
        }

    }

    private fun setColors() {
        vb.btnSelect.setCardBackgroundColor(ColorManager.getPrimaryColor(requireContext()))
        vb.btnTitle.setTextColor(ColorManager.getPrimaryTextColor(requireContext()))
        vb.progressBar.indeterminateDrawable.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ColorManager.getPrimaryTextColor(requireContext()),
                BlendModeCompat.SRC_ATOP
            )
    }

    /**
     * MapKit is started before the MapView and stopped after it, in mirrored order.
     */
    override fun onStart() {
        super.onStart()
        MapKitFactory.getInstance().onStart()
        vb.mapview.onStart()
    }

    override fun onStop() {
        vb.mapview.onStop()
        MapKitFactory.getInstance().onStop()
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // When the basket holds no pickup point, the listener also receives null here, after any
        // name btnSelect already sent.
        viewModel.clearPointsData()
        if (viewModel.selectedPointNotExists()) listener?.selectPointOnMapBy(null)
        activity?.let {
            if (activity != null && it is MainActivity) {
                it.bottomNavigationView.visibility = View.VISIBLE
                it.window?.navigationBarColor = Color.BLACK
            }
        }
        // Only the first fragment of the parent manager is checked; if it is a CatalogFragment,
        // its buttons are re-enabled.
        val fragment = parentFragmentManager.fragments.first()
        if (fragment is CatalogFragment) fragment.setEnabledButtons()
    }

    private fun observeViewModel() {
        // Each emission adds a new collection, and every placemark starts with the unselected
        // icon. The placemark at selectedPointIndex (the basket's pickup point, else index 0) is
        // highlighted at once.
        viewModel.points.observe(viewLifecycleOwner) { points ->
            val mapObjects = vb.mapview.map.mapObjects
            val collection: MapObjectCollection = mapObjects.addCollection()
            points.forEachIndexed { index, yandexMapData ->
                val currentPoint = yandexMapData.point
                val placemark =
                    collection.addPlacemark(currentPoint, unselectedProvider)

                // tapAction and the tap listener recognize a placemark by this userData, compared
                // by identity.
                placemark.userData = yandexMapData
                if (index == viewModel.selectedPointIndex) {
                    tvInfo.text = yandexMapData.pickup.name
                    tapAction(yandexMapData)
                }
                placemark.addTapListener(mapObjectTapListener)
            }
        }
        // A null location, posted when there is no fix or no permission, is ignored here.
        viewModel.locationData.observe(viewLifecycleOwner) {
            currentLocation = it
            if (currentLocation != null) {
                vb.progressBar.visibility = View.INVISIBLE
                // One fix is enough, so updates are removed as soon as a location arrives; the
                // outcome of the removal is only logged.
                val result = fusedLocationProviderClient.removeLocationUpdates(locationCallback)
                result.addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        Log.d(TAG, "Location Callback removed.")
                    } else {
                        Log.d(TAG, "Failed to remove Location Callback.")
                    }
                }
                val points = viewModel.points.value
                // findNearestPoint calls first() on the list, so it is only reached with a
                // non-empty list.
                if (!points.isNullOrEmpty()) {
                    val nearestPoint = viewModel.findNearestPoint(currentLocation, points)
                    tapAction(nearestPoint)
                }
            }
        }
    }


    private fun moveCameraToPoint(point: Point?) {
        point?.let {
            // Centers at zoom 14 with no rotation or tilt, animated linearly over 0.3 seconds.
            val target = viewModel.setCenterCameraOnPoint(point)
            vb.mapview.map.move(
                target,
                Animation(Animation.Type.LINEAR, .3f),
                null
            )
        }
    }

    /**
     * Shared by all placemarks; returning true marks the tap as handled by this listener.
     */
    private val mapObjectTapListener =
        MapObjectTapListener { mapObject, _ ->
            if (mapObject.userData is YandexMapData) {
                tapAction(mapObject.userData as YandexMapData)
            }
            true
        }

    @SuppressLint("MissingPermission")
    private fun showUserLocationOnMap() {
        // The progress bar stays visible until a location or a null result arrives, or until the
        // permission branch below hides it.
        vb.progressBar.visibility = View.VISIBLE
        activity?.let {
            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(it)
            // Asks for high-accuracy updates every 3000 ms with no minimum distance. Granularity
            // follows whichever location permission is granted, and delivery waits for an accurate
            // location.
            locationRequest = LocationRequest.Builder(
                Priority.PRIORITY_HIGH_ACCURACY,
                3000L
            )
                .apply {
                    setMinUpdateDistanceMeters(0f)
                    setGranularity(Granularity.GRANULARITY_PERMISSION_LEVEL)
                    setWaitForAccurateLocation(true)
                }
                .build()
            locationCallback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    super.onLocationResult(locationResult)
                    // A result without a last location posts null and shows a snackbar. Updates
                    // are not removed in that case, so later results can still arrive.
                    locationResult.lastLocation?.let {
                        viewModel.locationData.postValue(it)
                    } ?: run {
                        with(vb) {
                            progressBar.visibility = View.INVISIBLE
                            viewModel.locationData.postValue(null)
                            Snackbar.make(
                                root,
                                getString(R.string.location_information_isn_t_available),
                                Snackbar.LENGTH_SHORT
                            ).show()
                        }

                    }
                }
            }
            // Continues if either fine or coarse location is granted. Otherwise the launcher
            // starts, and its result calls this method again if any permission is granted.
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                viewModel.locationData.postValue(null)
                vb.progressBar.visibility = View.INVISIBLE
                locationPermissionRequest.launch(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                )
                return
            }
            // Callbacks run on the calling thread's looper, which is the main looper when reached
            // from the UI callbacks above.
            fusedLocationProviderClient.requestLocationUpdates(
                locationRequest, locationCallback, Looper.myLooper()
            )
        }
    }

    /**
     * Called when both location permissions are denied; the sheet links to this app's system
     * settings page.
     */
    private fun openSuggestionApplyLocationPermission() {
        ApplyLocationDialogFragment.newInstance()
            .show(requireActivity().supportFragmentManager, ApplyLocationDialogFragment.TAG)
    }

    /**
     * Visits every placemark and highlights the one whose userData is the same instance as
     * yandexMapData. That placemark gets zIndex 1, the shared selected view and the camera's
     * focus, and its name goes into tvInfo and the address field. Every other placemark is reset
     * to the unselected icon at zIndex 0. If none matches, all are reset and the text and camera
     * stay as they were.
     */
    private fun tapAction(yandexMapData: YandexMapData) {
        vb.mapview.map.mapObjects.traverse(object : MapObjectVisitor {
            override fun onCollectionVisitStart(collection: MapObjectCollection): Boolean {
                // Invalid collections are skipped.
                return collection.isValid
            }

            override fun onCollectionVisitEnd(collection: MapObjectCollection) {

            }

            override fun onPlacemarkVisited(placemark: PlacemarkMapObject) {
                val userData = placemark.userData as? YandexMapData ?: return
                if (userData === yandexMapData) {
                    selectedMark = placemark
                    placemark.zIndex = 1.0f
                    tvInfo.text = userData.pickup.name
                    vb.tvAddress.text = userData.pickup.name
                    placemark.setView(ViewProvider(selectedView))
                    moveCameraToPoint(placemark.geometry)

                } else {

                    placemark.zIndex = 0.0f
                    placemark.setIcon(unselectedProvider)
                }

            }

            override fun onPolylineVisited(polyline: PolylineMapObject) {

            }

            override fun onPolygonVisited(polygon: PolygonMapObject) {

            }

            override fun onCircleVisited(circle: CircleMapObject) {


            }

            // Clusterized collections are not entered, so only plain placemark collections take
            // part.
            override fun onClusterizedCollectionVisitStart(clusterized: ClusterizedPlacemarkCollection): Boolean {
                return false
            }

            override fun onClusterizedCollectionVisitEnd(clusterized: ClusterizedPlacemarkCollection) {

            }
        })
    }

    /**
     * The listener receives the chosen pickup point's name from btnSelect, or null from onDestroy
     * when the basket has none.
     */
    fun setPointSelectionListener(mapPointListener: PointSelectedListener) {
        this.listener = mapPointListener
    }

    companion object {
        fun newInstance() = MapFragment()
    }
}

/*
 * Shows the user's saved delivery addresses in a bottom sheet, where the user can pick one or open
 * AddressActivity to add or edit an entry. onCreateDialog inflates and binds the views, fills the
 * adapter from Settings, and wires a sheet callback. That callback swaps the full app bar
 * (expanded) with the compact sheet header (collapsed). Picking an address records it in the view
 * model, the listener and App.basket, then dismisses the sheet half a second later. A RESULT_OK
 * return from AddressActivity rebuilds the list from Settings and, for an authorized user, uploads
 * it to the server.
 */
package ru.dalnedor.otf.fragment

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import ru.dalnedor.otf.AddressActivity
import ru.dalnedor.otf.App
import ru.dalnedor.otf.R
import ru.dalnedor.otf.core.adapter.AddressesSelectableAdapter
import ru.dalnedor.otf.core.listener.ListClickListener
import ru.dalnedor.otf.core.model.Address
import ru.dalnedor.otf.core.model.request.SetDeliveryAddressRequest
import ru.dalnedor.otf.core.model.response.CommonResult
import ru.dalnedor.otf.core.settings.ColorManager
import ru.dalnedor.otf.core.settings.ParametersManager
import ru.dalnedor.otf.core.settings.Settings
import ru.dalnedor.otf.databinding.FragmentUserAddressesBinding

/**
 * The fragment passes itself to the adapter as the item click listener, so an item click opens the
 * editor for that address. Selecting an address goes through the separate lambda given to the
 * adapter.
 */
class UserAddressesFragment : BottomSheetDialogFragment(), ListClickListener<Address> {

    private lateinit var binding: FragmentUserAddressesBinding
    private val viewModel: UserAddressesFragmentViewModel by inject()

    private lateinit var rvAddress: RecyclerView
    private lateinit var layoutSheetHeader: LinearLayout
    private lateinit var tvTitleToolbar: TextView
    private lateinit var tvTitleSheet: TextView
    private lateinit var btnClose: ImageButton

    private lateinit var addressesSelectableAdapter: AddressesSelectableAdapter
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>

    /**
     * Registered while the fragment is constructed, as the Activity Result API requires
     * registration before the fragment starts. Any result other than RESULT_OK leaves the shown
     * list and the server untouched.
     */
    private val editAddressCallback = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if(it.resultCode == Activity.RESULT_OK){
            setAddressList()
            uploadAddressList()
        }
    }

    /**
     * May be unset; a selection then still updates the view model and App.basket, but no caller is
     * told.
     */
    private var addressSelectionListener: AddressSelectionListener? = null

    /**
     * A cancel by back press or an outside tap reports null, so the caller can tell that no
     * address was chosen.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        addressSelectionListener?.onAddressSelected(null)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val view = View.inflate(context, R.layout.fragment_user_addresses, null)
        binding = FragmentUserAddressesBinding.bind(view)
        dialog.setContentView(view)
        rvAddress = binding.rvAddress
        layoutSheetHeader = binding.layoutSheetHeader
        tvTitleToolbar = binding.tvTitleToolbar
        tvTitleSheet = binding.tvTitleSheet
        btnClose = binding.btnClose

        // The behavior belongs to the dialog's sheet container, the parent of the inflated view,
        // so setContentView must run before this line.
        bottomSheetBehavior = BottomSheetBehavior.from(view.parent as View)

        bottomSheetBehavior.peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
        // The content's minimum height is the display height minus the action bar size. For
        // example, a 2000 px display and a 168 px bar give 1832 px.
        binding.layoutBottom.minimumHeight = Resources.getSystem().displayMetrics.heightPixels - viewModel.getActionBarSize(requireContext())

        setData()
        setColors()

        // Starts with the full app bar hidden; onStart then expands the sheet and swaps the bar
        // and the header.
        viewModel.hideAppBar(binding.appBarLayout)

        bottomSheetBehavior.addBottomSheetCallback(
                object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(view: View, slideOffset: Float) {}
                    // The expanded state shows the full app bar and hides the compact header, and
                    // the collapsed state does the reverse. The hidden state, reached by dragging
                    // the sheet away, calls dismiss(), which does not go through onCancel, so the
                    // listener is not told.
                    override fun onStateChanged(view: View, newState: Int) {
                        when (newState) {
                            BottomSheetBehavior.STATE_EXPANDED -> {
                                //вершина
                                viewModel.showView(binding.appBarLayout, viewModel.getActionBarSize(requireContext()))
                                viewModel.hideAppBar(layoutSheetHeader)
                            }
                            BottomSheetBehavior.STATE_COLLAPSED -> {
                                //низ
                                viewModel.hideAppBar(binding.appBarLayout)
                                viewModel.showView(layoutSheetHeader, viewModel.getActionBarSize(requireContext()))
                            }
                            BottomSheetBehavior.STATE_HIDDEN -> {
                                //скрыто
                                dismiss()
                            }
                        }
                    }
                })

        btnClose.setOnClickListener {
            addressSelectionListener?.onAddressSelected(null)
            dismiss()
        }

        // Passing null makes Gson write the JSON for null into the extra, which the editor
        // receives in place of an existing address.
        binding.btnAddNewAddress.setOnClickListener{
            onItemClick(null)
        }

        return dialog
    }

    private fun setData() {
        tvTitleToolbar.text = "Мои адреса"
        tvTitleSheet.text = "Мои адреса"

        val list = Settings.getAddressList(requireContext())

        // With no saved addresses, the add button gets a top margin of 32 raw pixels, not dp.
        if(list.isEmpty()) {
            val params = binding.btnAddNewAddress.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = 32
            binding.btnAddNewAddress.layoutParams = params
        }

        addressesSelectableAdapter = AddressesSelectableAdapter(
            list,
            {
                // Selection order: view model, listener, basket, then the item's flag. dismiss is
                // posted to the main looper 500 ms later rather than run at once.
                viewModel.setSelectedAddress(it)
                addressSelectionListener?.onAddressSelected(it)
                App.basket.setDeliveryAddress(it)
                it.isSelected = true

                Handler(Looper.getMainLooper()).postDelayed({
                    dismiss()
                }, 500)

            },
            this,
            true
        )
        rvAddress.adapter = addressesSelectableAdapter
    }

    private fun setColors() {
        binding.appBarLayout.setBackgroundColor(ColorManager.getPrimaryColor(requireContext()))
        tvTitleToolbar.setTextColor(ColorManager.getPrimaryTextColor(requireContext()))
        tvTitleSheet.setTextColor(ColorManager.getBackgroundTextColor(requireContext()))
        btnClose.setColorFilter(ColorManager.getPrimaryTextColor(requireContext()))
        // mutate() gives this view its own drawable state, so the tint does not spread to other
        // views that share the same background drawable.
        layoutSheetHeader.background.mutate().setTint(ColorManager.getDialogBackgroundColor(requireContext()))
    }

    override fun onStart() {
        super.onStart()
        // Expands the sheet on each start and applies the same app bar and header swap that the
        // expanded case in the callback does.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        viewModel.showView(binding.appBarLayout, viewModel.getActionBarSize(requireContext()))
        viewModel.hideAppBar(layoutSheetHeader)
    }

    override fun onItemClick(item: Address?) {
        val intent = Intent(requireContext(), AddressActivity::class.java)
        // The address travels to AddressActivity as a JSON string under the "address" key.
        intent.putExtra("address", Gson().toJson(item))
        editAddressCallback.launch(intent)
    }

    /**
     * Rebuilds the list after an edit by creating a new adapter with the same selection behaviour
     * as setData, without touching the titles or the button margin.
     */
    private fun setAddressList(){
        val list = Settings.getAddressList(requireContext())

        addressesSelectableAdapter = AddressesSelectableAdapter(
            list,
            {
                viewModel.setSelectedAddress(it)
                addressSelectionListener?.onAddressSelected(it)
                App.basket.setDeliveryAddress(it)
                it.isSelected = true

                Handler(Looper.getMainLooper()).postDelayed({
                    dismiss()
                }, 500)

            },
            this,
            true
        )
        rvAddress.adapter = addressesSelectableAdapter
    }

    private fun uploadAddressList(){
        // Uploads only when authorization is enabled and the user is authorized. The request
        // carries the user's phone and the whole stored address list.
        if(ParametersManager.isAuthorizationEnabled(requireContext()) && Settings.isAuthorized(requireContext())) {
            val request = SetDeliveryAddressRequest(Settings.getUserPhone(requireContext()), Settings.getAddressList(requireContext()))
            App.api.setDeliveryAddress(request).enqueue(
                object :Callback<CommonResult>{
                    override fun onResponse(call: Call<CommonResult>, response: Response<CommonResult>) {
                        // Retrofit gives a null body for unsuccessful HTTP codes, so those
                        // responses are logged here as an empty reply. Neither this path nor
                        // onFailure retries the upload or changes the UI.
                        val body = response.body()
                        if(body == null){
                            Log.e("otf", "Ошибка выгрузки адресов пользователя. Пустой ответ")
                            return
                        }

                        if(body.isSuccess){
                            Log.d("otf", "Адреса пользователя выгружены на сервер")
                        }
                        else{
                            Log.e("otf", "Ошибка выгрузки адресов пользователя. ${body.errDescription}")
                        }
                    }

                    override fun onFailure(call: Call<CommonResult>, t: Throwable) {
                        t.printStackTrace()
                    }
                }
            )
        }
    }

    /**
     * Keeps a strong reference to the listener until it is replaced.
     */
    fun setAddressSelectionListener(addressSelectionListener: AddressSelectionListener){
        this.addressSelectionListener = addressSelectionListener
    }

    companion object {
        interface AddressSelectionListener{
            /**
             * Receives the chosen address, or null when the sheet is cancelled or closed with the
             * close button.
             */
            fun onAddressSelected(address: Address?)
        }
    }
}

/*
 * Edits one delivery address in a form whose view model holds the chosen street id and runs the
 * zone check. onCreate fills the form from the decoded extra, wires the street autocomplete so
 * that typed text clears the street id and a picked suggestion sets it, and observes the check's
 * result. Save runs verifyData and then the check. A positive result, or an out-of-zone one the
 * user confirms, leads to saveAddress, which merges the form into the stored list and closes the
 * screen.
 */
package ru.dalnedor.otf

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import com.google.gson.Gson
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.dalnedor.otf.core.MessageManager
import ru.dalnedor.otf.core.Utils
import ru.dalnedor.otf.core.adapter.StreetAutoCompleteAdapter
import ru.dalnedor.otf.core.model.Address
import ru.dalnedor.otf.core.model.Street
import ru.dalnedor.otf.core.settings.ColorManager
import ru.dalnedor.otf.core.settings.ParametersManager
import ru.dalnedor.otf.core.settings.Settings
import ru.dalnedor.otf.data.DataViewState
import ru.dalnedor.otf.databinding.FragmentSubscriptionAddressCheckBinding
import ru.dalnedor.otf.ui.subscription.address_check.SubscriptionAddressCheckViewModel
import ru.dalnedor.otf.utils.setActionBarTitleColor
import ru.dalnedor.otf.utils.setStatusBarColor

/**
 * Adds a delivery address, or edits the one passed as Gson JSON in the "address" extra (absent or
 * "null" means a new one), with the same form and zone check as the subscription's address step.
 * The address is stored in Settings and the screen returns RESULT_OK.
 */
class AddressActivity : AppCompatActivity() {

    private lateinit var vb: FragmentSubscriptionAddressCheckBinding
    private val vm: SubscriptionAddressCheckViewModel by viewModel()
    /**
     * Null for a new address; otherwise the decoded object, which saveAddress updates in place, so
     * it keeps its id.
     */
    private var address: Address? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = FragmentSubscriptionAddressCheckBinding.inflate(layoutInflater)
        setContentView(vb.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setColors()

        address = Gson().fromJson(intent.getStringExtra("address"), Address::class.java)
        address?.let {
            // Filtering is off here, so the stored street opens no suggestions.
            vb.autocompleteEditStreet.setText(it.street, false)
            vb.editBuilding.setText(it.building)
            vb.editFlat.setText(it.flat)
            vb.editEntrance.setText(it.entrance)
            vb.editFloor.setText(it.floor)
            vb.editIntercom.setText(it.intercom)
            vb.editComment.setText(it.comment)
            // Set after the fields are filled and before the text watcher is attached below, so
            // the setText calls above cannot clear this id.
            vm.selectedStreetID = it.streetID
        }

        // Suggestions appear once at least two characters are typed.
        vb.autocompleteEditStreet.threshold = 2
        vb.autocompleteEditStreet.setAdapter(StreetAutoCompleteAdapter())
        // Any manual edit drops the selected street; a pick from the list sets it again.
        val streetWatcher = vb.autocompleteEditStreet.doAfterTextChanged { vm.selectedStreetID = null }
        vb.autocompleteEditStreet.setOnItemClickListener { parent, _, position, _ ->
            val street = parent.getItemAtPosition(position) as Street
            // The watcher is detached while the chosen name is written, so that setText does not
            // clear the id; the id is set last, after the watcher is back.
            vb.autocompleteEditStreet.removeTextChangedListener(streetWatcher)
            vb.autocompleteEditStreet.setText(street.name, false)
            vb.autocompleteEditStreet.addTextChangedListener(streetWatcher)
            vm.selectedStreetID = street.id
        }

        // Loading disables Save so a second check cannot start while one runs. Success.data is
        // true when the address is in the delivery area. When it is false, the address is saved
        // only if the user taps Continue; Cancel has no action and leaves the form open.
        vm.addressCheckData.observe(this) {
            when (it) {
                is DataViewState.Loading -> vb.btnSave.isEnabled = false
                is DataViewState.Success -> {
                    vb.btnSave.isEnabled = true
                    if (it.data) saveAddress()
                    else MessageManager.showConfirmationDialog(
                        this, "Указанный адрес не входит в нашу область доставки",
                        "Продолжить", { _, _ -> saveAddress() }, "Отмена", null, false
                    )
                }
                is DataViewState.Error -> {
                    // Save is enabled again so the user can retry after the error dialog.
                    vb.btnSave.isEnabled = true
                    MessageManager.showErrorDialog(this, it.errorMessage)
                }
            }
        }

        vb.btnSave.setOnClickListener {
            Utils.hideSoftKeyboard(this)
            if (verifyData()) {
                // Only the street text and the building go to the check; the selected street id is
                // not sent.
                vm.checkAddress(vb.autocompleteEditStreet.text.toString(), vb.editBuilding.text.toString())
            }
        }
    }

    private fun setColors() {
        setStatusBarColor(this, ColorManager.getPrimaryColor(this))
        supportActionBar?.setBackgroundDrawable(ColorDrawable(ColorManager.getPrimaryColor(this)))
        // The title and background colours come from the view model, while the status and action
        // bars use ColorManager directly.
        setActionBarTitleColor(this, vm.primaryTextColor, "Адрес")
        vb.root.setBackgroundColor(vm.backgroundColor)
        vb.tvTitle.setTextColor(vm.backgroundTextColor)
    }

    /**
     * Shows a dialog for the first missing field and returns false. Because && binds tighter than
     * ||, the street counts as missing when it is empty, or when the parameters force selection
     * from the list and none was picked (for example, a name typed by hand without tapping a
     * suggestion). The building must be non-empty; the other fields may be blank.
     */
    private fun verifyData(): Boolean {
        if (vb.autocompleteEditStreet.text.toString().isEmpty() ||
            ParametersManager.isForceStreetSelection(this) && vm.selectedStreetID == null
        ) {
            MessageManager.showDialog(this, "Пожалуйста, введите улицу")
            return false
        }
        if (vb.editBuilding.text.toString().isEmpty()) {
            MessageManager.showDialog(this, "Пожалуйста, укажите номер дома")
            return false
        }
        return true
    }

    /**
     * A new address (id -1) gets the next free id and is appended; an edited one replaces the
     * stored entry with the same id.
     */
    private fun saveAddress() {
        val addressList = Settings.getAddressList(this)
        val saved = (address ?: Address()).apply {
            street = vb.autocompleteEditStreet.text.toString()
            building = vb.editBuilding.text.toString()
            flat = vb.editFlat.text.toString()
            entrance = vb.editEntrance.text.toString()
            floor = vb.editFloor.text.toString()
            intercom = vb.editIntercom.text.toString()
            comment = vb.editComment.text.toString()
            // Null when the street was typed by hand and street selection is not forced.
            streetID = vm.selectedStreetID
        }
        if (saved.id == -1) {
            // Example: stored ids 0, 3 and 5 give the new address id 6, and an empty list gives 0.
            // Ids freed by deletions below the maximum are not reused.
            saved.id = (addressList.maxOfOrNull { it.id } ?: -1) + 1
            addressList.add(saved)
        } else {
            // An id that matches no stored entry leaves the list unchanged.
            addressList.replaceAll { if (it.id == saved.id) saved else it }
        }
        Settings.setAddressList(this, addressList)
        // RESULT_OK makes the address list screen reload from Settings and upload.
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Up leaves without saving and sets no result, so the caller treats it as cancelled.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}

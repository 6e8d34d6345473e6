/*
 * Collects a delivery address, asks the view model whether it lies in the delivery area, stores it
 * in the saved address list and moves on to the payment step. Picking a street suggestion records
 * its id in the view model, and any later edit of the street text clears that id again. The save
 * button validates the input and calls checkAddress. The observer then reacts to the loading,
 * success and error states, and only a success leads to saveAddress. saveAddress builds the
 * Address once, assigns a new id or replaces the matching entry, persists the list and replaces
 * this fragment with the payment fragment.
 */
package ru.dalnedor.otf.ui.subscription.address_check

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.AdapterView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import by.kirich1409.viewbindingdelegate.viewBinding

import org.koin.androidx.viewmodel.ext.android.viewModel

import ru.dalnedor.otf.R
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
import ru.dalnedor.otf.ui.subscription.payment.SubscriptionPaymentFragment
import ru.dalnedor.otf.utils.setActionBarTitleColor

class SubscriptionAddressCheckFragment : Fragment(R.layout.fragment_subscription_address_check){
    /**
     * Kept in a field so the suggestion click handler can detach and reattach the same watcher.
     */
    private var streetEditTextWatcher: TextWatcher? = null
    /**
     * Stays null until the first saveAddress, which builds it and reuses it on later calls.
     */
    private var address: Address? = null
    private val vm: SubscriptionAddressCheckViewModel by viewModel()
    private val vb: FragmentSubscriptionAddressCheckBinding by viewBinding(FragmentSubscriptionAddressCheckBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setColors()

        // Suggestions appear only after two characters have been typed.
        vb.autocompleteEditStreet.threshold = 2
        vb.autocompleteEditStreet.setAdapter(StreetAutoCompleteAdapter())
        // The watcher is removed during setText so that writing the chosen name does not clear the
        // id just stored.
        vb.autocompleteEditStreet.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
            val street = parent.getItemAtPosition(position) as Street
            vm.selectedStreetID = street.id
            vb.autocompleteEditStreet.removeTextChangedListener(streetEditTextWatcher)
            vb.autocompleteEditStreet.setText(street.name)
            vb.autocompleteEditStreet.addTextChangedListener(streetEditTextWatcher)
        }
        // Any user edit invalidates the selected id, so an id survives only when the text came
        // from a suggestion.
        streetEditTextWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                vm.selectedStreetID = null
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        }
        vb.autocompleteEditStreet.addTextChangedListener(streetEditTextWatcher)

        observeViewModel()

        vb.btnSave.setOnClickListener {
            Utils.hideSoftKeyboard(activity)
            if (verifyData()) {
                vm.checkAddress(
                    vb.autocompleteEditStreet.text.toString(),
                    vb.editBuilding.text.toString()
                )
            }
        }
    }

    private fun observeViewModel() {
        // Loading disables the button so that repeated taps cannot start overlapping checks.
        vm.addressCheckData.observe(viewLifecycleOwner) {
            when(it){
                is DataViewState.Loading -> {
                    vb.btnSave.isEnabled = false
                }
                is DataViewState.Success -> {
                    vb.btnSave.isEnabled = true
                    // The data is true when the address is inside the delivery area. In that case
                    // it is saved at once; otherwise a dialog lets the user cancel or save anyway.
                    if (it.data) {
                        saveAddress()
                    } else {
                        // The dialog theme follows how dark the configured background color is.
                        val bld = AlertDialog.Builder(
                            requireContext(),
                            if (Utils.isColorDark(ColorManager.getBackgroundColor(requireContext())))
                                R.style.DialogDark
                            else
                                R.style.DialogLight
                        )
                        val messageText = SpannableString("Указанный адрес не входит в нашу область доставки")
                        // Colors the whole message, from index 0 to its length, with the
                        // background text color.
                        messageText.setSpan(
                            ForegroundColorSpan(ColorManager.getBackgroundTextColor(requireContext())),
                            0, messageText.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        bld.setMessage(messageText)
                        bld.setNegativeButton("Отмена", null)
                        bld.setPositiveButton("Продолжить") { dialog: DialogInterface?, which: Int ->
                            saveAddress()
                        }
                        val dlg = bld.create()
                        // The button colors are set on show, because the dialog's buttons are only
                        // available once it is shown.
                        dlg.setOnShowListener {
                            dlg.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                                ColorManager.getAccentColor(requireContext())
                            )
                            dlg.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                                ColorManager.getAccentColor(requireContext())
                            )
                        }
                        dlg.show()
                    }
                }
                is DataViewState.Error -> {
                    // The button is re-enabled so that the user can retry after the error message.
                    vb.btnSave.isEnabled = true
                    MessageManager.showErrorDialog(context, it.errorMessage)
                }
            }
        }
    }

    private fun setColors() {
        vb.root.setBackgroundColor(vm.backgroundColor)
        vb.tvTitle.setTextColor(vm.backgroundTextColor)

        (activity as? AppCompatActivity)?.let {
            setActionBarTitleColor(
                it, vm.primaryTextColor, "Адрес"
            )
        }
    }

    private fun verifyData(): Boolean {
        if (vb.autocompleteEditStreet.text.toString().isEmpty()) {
            MessageManager.showDialog(context, "Пожалуйста, введите улицу")
            return false
        }
        // With forced selection, typed text alone is not enough, and the street must come from a
        // suggestion.
        if (ParametersManager.isForceStreetSelection(requireContext()) && vm.selectedStreetID == null) {
            MessageManager.showDialog(context, "Пожалуйста, введите улицу")
            return false
        }
        if (vb.editBuilding.text.toString().isEmpty()) {
            MessageManager.showDialog(context, "Пожалуйста, укажите номер дома")
            return false
        }
        return true
    }

    private fun saveAddress() {
        val addressList = Settings.getAddressList(context)
        // Field values are copied from the inputs, along with the selected street id, which may be
        // null.
        if (address == null) {
            address = Address().run {
                street = vb.autocompleteEditStreet.text.toString()
                building = vb.editBuilding.text.toString()
                flat = vb.editFlat.text.toString()
                entrance = vb.editEntrance.text.toString()
                floor = vb.editFloor.text.toString()
                intercom = vb.editIntercom.text.toString()
                comment = vb.editComment.text.toString()
                streetID = vm.selectedStreetID
                return@run this
            }
        }
        // A new address (id -1) gets the next free id and is appended; otherwise it replaces the stored entry
        val current = address
        if (current != null && current.id == -1) {
            // The new id is one above the largest stored id. For stored ids 0, 2 and 5 the new id
            // is 6, and for an empty list it is 0.
            var maxID = -1
            for (a in addressList) {
                if (a.id > maxID) {
                    maxID = a.id
                }
            }
            current.setId(maxID + 1)
            addressList.add(address)
        } else {
            // Replaces the first entry whose id matches; if no entry matches, the list is saved
            // unchanged.
            for (i in addressList.indices) {
                if (address != null && addressList[i].id == address!!.id) {
                    addressList[i] = address!!
                    break
                }
            }
        }
        // The list is persisted before the payment fragment takes over the container.
        Settings.setAddressList(context, addressList)
        parentFragmentManager
            .beginTransaction()
            .replace(R.id.container, SubscriptionPaymentFragment())
            .commit()
    }
}

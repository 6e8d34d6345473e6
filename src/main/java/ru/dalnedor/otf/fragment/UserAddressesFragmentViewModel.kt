/*
 * Provides helpers that collapse or restore a view's height, and accessors for the delivery
 * address on App.basket, which is held outside this view model. getActionBarSize resolves the
 * theme's actionBarSize in pixels, or 0 when there is no theme.
 */
package ru.dalnedor.otf.fragment

import android.content.Context
import android.view.View
import androidx.lifecycle.ViewModel
import ru.dalnedor.otf.App
import ru.dalnedor.otf.core.model.Address

class UserAddressesFragmentViewModel: ViewModel() {
    fun getActionBarSize(context: Context): Int =
        context.theme?.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))?.getDimension(0, 0.0f)?.toInt() ?: 0

    fun hideAppBar(view: View) {
        val params = view.layoutParams
        params.height = 0
        // Assigning layoutParams back is what requests a new layout; changing the height field
        // alone would not take effect.
        view.layoutParams = params
    }

    fun showView(view: View, size: Int) {
        val params = view.layoutParams
        params.height = size
        view.layoutParams = params
    }


    fun setSelectedAddress(address: Address) {
        App.basket.deliveryAddress = address
    }

    fun getSelectedAddress(): Address =
        App.basket.deliveryAddress

}

/*
 * Shows the subscription terms in a WebView. Accepting replaces the container with either the
 * payment screen or the address check, depending on whether an address is already saved. Cancel
 * closes the host activity.
 */
package ru.dalnedor.otf.ui.subscription.agreement

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import by.kirich1409.viewbindingdelegate.viewBinding

import org.koin.androidx.viewmodel.ext.android.viewModel

import ru.dalnedor.otf.R
import ru.dalnedor.otf.databinding.FragmentSubscriptionAgreementBinding
import ru.dalnedor.otf.ui.subscription.address_check.SubscriptionAddressCheckFragment
import ru.dalnedor.otf.ui.subscription.payment.SubscriptionPaymentFragment

class SubscriptionAgreementFragment : Fragment(R.layout.fragment_subscription_agreement) {

    private val vm by viewModel<SubscriptionAgreementViewModel>()
    private val vb by viewBinding(FragmentSubscriptionAgreementBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vb.blurView.setup(vb.root, 6f)

        vb.webView.loadUrl("https://docs.vendor.example/terms/subscription_terms.html")
        // This finishes the whole host activity, not just this screen. If the fragment is already
        // detached, activity is null and nothing happens.
        vb.btnCancel.setOnClickListener { activity?.finish() }
        vb.btnAccept.setOnClickListener { onAcceptClick() }
    }

    /**
     * Users with a saved address skip the address check and go straight to payment. Neither
     * transaction is added to the back stack, so pressing back does not return to the agreement.
     */
    private fun onAcceptClick() {
        if (vm.isUserHasSavedAddress()) {
            parentFragmentManager.beginTransaction()
                .replace(R.id.container, SubscriptionPaymentFragment())
                .commit()
        } else {
            parentFragmentManager.beginTransaction()
                .replace(R.id.container, SubscriptionAddressCheckFragment())
                .commit()
        }
    }
}

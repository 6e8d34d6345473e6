/*
 * Shows a bank payment page in a WebView and reacts to where that page redirects. On view creation
 * it reads three result URLs from ParametersManager, sets up the WebView and its client, starts
 * observing the view model's URL state, and only then asks the view model for the payment URL. A
 * Success state loads that URL into the WebView. From then on, the inner client checks each page
 * start against the stored URLs: success records the subscription locally, failure shows a closing
 * error dialog, and cancel finishes the activity.
 */
package ru.dalnedor.otf.ui.subscription.payment

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.dalnedor.otf.R
import ru.dalnedor.otf.core.MessageManager
import ru.dalnedor.otf.core.settings.ColorManager
import ru.dalnedor.otf.core.settings.ParametersManager
import ru.dalnedor.otf.core.settings.Settings
import ru.dalnedor.otf.data.DataViewState
import ru.dalnedor.otf.databinding.FragmentSubscriptionPaymentBinding
import ru.dalnedor.otf.utils.setActionBarTitleColor

class SubscriptionPaymentFragment : Fragment(R.layout.fragment_subscription_payment) {

    private val vm: SubscriptionPaymentViewModel by viewModel()
    private val vb: FragmentSubscriptionPaymentBinding by viewBinding(FragmentSubscriptionPaymentBinding::bind)

    /**
     * These lateinit URLs are assigned in onViewCreated before the client is installed, so the
     * client never reads them unset.
     */
    private lateinit var successURL: String
    private lateinit var failedURL: String
    private lateinit var canceledURL: String

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        successURL = ParametersManager.getSuccessPaymentSberbankURL(requireContext())
        failedURL = ParametersManager.getFailPaymentSberbankURL(requireContext())
        canceledURL = ParametersManager.getCancelPaymentSberbankURL(requireContext())

        (activity as? AppCompatActivity)?.setActionBarTitleColor(
            vm.primaryTextColor,
            "Оплата"
        )

        vb.webView.settings.javaScriptEnabled = true
        // The client is attached before any URL is loaded, so the first navigation is already
        // checked.
        vb.webView.webViewClient = WebViewClientCustom()
        observeViewModel()

        // This causes urlData to emit Loading and then either Success or Error, which the observer
        // above handles.
        vm.getSubscriptionUrl()
    }

    private fun observeViewModel() {
        vm.urlData.observe(viewLifecycleOwner) { state ->
            when (state) {
                is DataViewState.Loading -> vb.loadingView.visibility = View.VISIBLE
                is DataViewState.Error -> {
                    vb.loadingView.visibility = View.GONE

                    // On error the WebView is left empty and the screen stays open behind the
                    // dialog.
                    MessageManager.showErrorDialog(context, state.errorMessage)
                }
                is DataViewState.Success -> {
                    vb.webView.loadUrl(state.data)
                    vb.loadingView.visibility = View.GONE
                }
            }
        }
    }


    private fun updateUser() {
        // Only local settings change here, to 30 days and status "enabled"; no server call is made
        // from this method.
        Settings.setSubscriptionDaysLeft(30, context)
        Settings.setSubscriptionStatus("enabled", context)

        vb.root.setBackgroundColor(ColorManager.getPrimaryColor(requireContext()))
        // The WebView is hidden and the background is painted in the primary colour, so the dialog
        // shows over a plain screen.
        vb.webView.visibility = View.GONE

        MessageManager.showCloseErrorDialog(
            activity,
            "Подписка на услугу «Личный шеф-повар» на 30 дней оформлена"
        )
    }

    inner class WebViewClientCustom : WebViewClient() {

        // The payment result is recognised by the redirect URL the bank page navigates to
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)

            if (url != null) {
                // The checks run in the order success, failed, canceled, and the first match wins.
                // contains is used, so a redirect that adds query parameters after a stored URL
                // still matches.
                if (successURL.isNotEmpty() && url.contains(successURL)) {
                    updateUser()
                } else if (failedURL.isNotEmpty() && url.contains(failedURL)) {
                    view?.visibility = View.GONE
                    MessageManager.showCloseErrorDialog(
                        activity,
                        "Платёж отклонён банком"
                    )
                } else if (canceledURL.isNotEmpty() && url.contains(canceledURL)) {
                    view?.visibility = View.GONE
                    activity?.finish()
                } else {
                    // Any other URL is only logged, and the navigation continues normally.
                    println("Переход по ссылке: $url")
                }
            }
        }
    }
}

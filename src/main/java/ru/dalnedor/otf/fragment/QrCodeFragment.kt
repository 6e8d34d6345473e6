/*
 * Shows the user's bonus card: it asks QrCodeViewModel for the card by the saved phone and reacts
 * to each state the ViewModel posts. With a card code it has the ViewModel render a QR bitmap and
 * keeps the spinner up until generatedBitmapData delivers it. Without a code it loads the server
 * image, and on error it shows a dialog.
 */
package ru.dalnedor.otf.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import ru.dalnedor.otf.R
import ru.dalnedor.otf.core.MessageManager
import ru.dalnedor.otf.core.settings.Settings
import ru.dalnedor.otf.data.DataViewState
import ru.dalnedor.otf.databinding.FragmentQrCodeBinding
import ru.dalnedor.otf.utils.toPx

/**
 * The client's bonus card as a QR code: the card code from getBonusCard is encoded here; without a
 * code the card image from the server is shown.
 */
class QrCodeFragment : Fragment(R.layout.fragment_qr_code) {

    private lateinit var vb: FragmentQrCodeBinding
    private lateinit var viewModel: QrCodeViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vb = FragmentQrCodeBinding.bind(view)
        viewModel = ViewModelProvider(this).get(QrCodeViewModel::class.java)
        observeViewModel()
        // Observers are attached first. The load runs on every view creation, including after
        // rotation, even though the ViewModel itself is kept.
        viewModel.loadQrCode(Settings.getUserPhone(requireContext()))
    }

    private fun observeViewModel() {
        viewModel.qrCodeData.observe(viewLifecycleOwner) { state ->
            when (state) {
                is DataViewState.Loading -> vb.progressIndicator.visibility = View.VISIBLE
                is DataViewState.Success -> {
                    val code = state.data.bonusCardCode
                    if (!code.isNullOrEmpty()) {
                        // The side is 240 dp in pixels, e.g. 480 px at density 2.0.
                        viewModel.generateQrcodeBy(code, requireContext().toPx(240).toInt())
                    } else {
                        vb.progressIndicator.visibility = View.GONE
                        Glide.with(this).load(state.data.imageUrl).into(vb.ivQrCode)
                    }
                }
                is DataViewState.Error -> {
                    vb.progressIndicator.visibility = View.GONE
                    MessageManager.showErrorDialog(requireContext(), state.errorMessage)
                }
                // Before the first state is set there is nothing to show.
                null -> {}
            }
        }
        viewModel.generatedBitmapData.observe(viewLifecycleOwner) { bitmap ->
            vb.progressIndicator.visibility = View.GONE
            vb.ivQrCode.setImageBitmap(bitmap)
        }
    }
}

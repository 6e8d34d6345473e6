/*
 * Bottom sheet that either opens this app's system settings page, where location permission can be
 * granted, or closes. MapFragment shows it when both location permissions are denied.
 */
package ru.dalnedor.otf.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.dalnedor.otf.core.settings.ColorManager
import ru.dalnedor.otf.databinding.FragmentApplyLocationDialogBinding

class ApplyLocationDialogFragment : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView, so vb must not be read before the view is created.
     */
    private lateinit var _binding: FragmentApplyLocationDialogBinding
    private val vb: FragmentApplyLocationDialogBinding get() = _binding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.window?.apply {
            navigationBarColor = ColorManager.getWhiteColor()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentApplyLocationDialogBinding.inflate(inflater, container, false)
        vb.btnCancel.setBackgroundColor(Color.LTGRAY)
        return vb.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vb.btnApply.setOnClickListener {
            // The app-details settings action with a package: URI built from the activity's
            // package name opens this app's own settings page. The sheet then dismisses itself.
            val intent: Intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
            val uri = Uri.fromParts("package", activity?.packageName, null)
            intent.data = uri
            startActivity(intent)
            dismiss()
        }
        vb.btnCancel.setOnClickListener {
            dismiss()
        }
    }

    companion object {

        const val TAG = "ApplyLocationDialogFragment"

        /**
         * Takes no arguments. MapFragment shows it under TAG after both location permissions are
         * refused.
         */
        @JvmStatic
        fun newInstance() = ApplyLocationDialogFragment()
    }
}

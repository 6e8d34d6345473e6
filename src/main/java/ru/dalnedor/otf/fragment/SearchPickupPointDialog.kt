/*
 * Shows a bottom sheet listing pickup point names that narrows as the user types, and passes the
 * tapped name to a registered listener. onCreateDialog inflates the layout and sizes the sheet to
 * 85% of screen height. It also sends each query change to the view model's filter and copies the
 * view model's titles into shownTitles, the list behind the adapter.
 */
package ru.dalnedor.otf.fragment

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.widget.SearchView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.inject
import ru.dalnedor.otf.R
import ru.dalnedor.otf.databinding.FragmentSearchPickupPointDialogBinding

class SearchPickupPointDialog : BottomSheetDialogFragment() {
    companion object {
        const val TAG = "SearchPickupPointDialog"

        fun newInstance(): SearchPickupPointDialog {
            return SearchPickupPointDialog()
        }
    }

    private val viewModel by inject<SearchPickupPointDialogViewModel>()
    private val shownTitles = mutableListOf<String>()
    private lateinit var adapter: ArrayAdapter<String>

    interface PickupPointSelectionListener {
        fun onPickupPointSelected(pickupPoint: String)
    }

    private var pickupPointSelectionListener: PickupPointSelectionListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val view = View.inflate(context, R.layout.fragment_search_pickup_point_dialog, null)
        val binding = FragmentSearchPickupPointDialogBinding.bind(view)

        dialog.setContentView(binding.root)

        val bottomSheetBehavior = BottomSheetBehavior.from(binding.root.parent as View)

        // Uses the whole display's height, not the window's: a 2000-pixel-tall screen gives 1700.
        val peekHeight = (Resources.getSystem().displayMetrics.heightPixels * 0.85).toInt()

        bottomSheetBehavior.peekHeight = peekHeight
        // material 1.4 has no maxHeight: the sheet's own height caps it instead.
        (binding.root.parent as View).layoutParams.height = peekHeight

        // Keeps the content at least as tall as the sheet, so the sheet keeps its size when the
        // filter leaves few or no rows.
        binding.layoutBottom.minimumHeight = peekHeight

        binding.searchView.setIconifiedByDefault(false)
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting only consumes the event, because filtering already runs on every
            // keystroke.
            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // A null text counts as empty, and an empty query matches every name, so clearing
                // the field restores the full list.
                viewModel.filterPoints(newText ?: "")
                return true
            }
        })

        // The adapter wraps shownTitles itself, so the observer edits that list in place and
        // notifies the adapter instead of building a new one.
        adapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1, shownTitles)
        binding.listView.adapter = adapter

        // Bound to this fragment's lifecycle, so the observer goes with the dismissed dialog.
        viewModel.titles.observe(this) {
            shownTitles.clear()
            shownTitles.addAll(it)
            adapter.notifyDataSetChanged()
         }

        binding.listView.setOnItemClickListener { _, _, position, _ ->
            val pickupPoint = shownTitles[position]
            // If no listener is set the choice is dropped, but the dialog still closes.
            pickupPointSelectionListener?.onPickupPointSelected(pickupPoint)
            dismiss()
        }

        return dialog
    }

    /**
     * The listener lives only in this instance's field, so a dialog recreated by the system starts
     * with none until the host sets it again.
     */
    fun setPickupPointSelectionListener(listener: PickupPointSelectionListener) {
        pickupPointSelectionListener = listener
    }

}

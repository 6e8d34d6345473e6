/*
 * Shows product search as a bottom sheet that fills most of the screen. Each edit of the search
 * field goes to SearchViewModel, whose searchData list feeds the found-product list, and the saved
 * search history is visible only while the field is empty. Picking a history entry inserts it into
 * the field, which starts a new search. Picking a product saves the query to history, closes the
 * sheet and opens ProductActivity with the product as JSON. The whole view is built in
 * onCreateDialog, where each init step relies on the binding, view model or adapters that the
 * steps before it set up.
 */
package ru.dalnedor.otf.fragment

import android.app.Dialog
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson

import ru.dalnedor.otf.ProductActivity
import ru.dalnedor.otf.R
import ru.dalnedor.otf.core.adapter.FoundedProductAdapter
import ru.dalnedor.otf.core.adapter.HistorySearchAdapter
import ru.dalnedor.otf.core.model.ProductItem
import ru.dalnedor.otf.core.settings.Settings
import ru.dalnedor.otf.databinding.FragmentSearchBinding

class SearchFragment : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "SearchFragment"
        @JvmStatic
        fun newInstance(): SearchFragment = SearchFragment()
    }

    /**
     * Intent extra key under which the clicked product's JSON is sent.
     */
    private val productActivityExtra = "product"
    private lateinit var vb: FragmentSearchBinding
    private lateinit var viewModel: SearchViewModel
    private lateinit var productAdapter: FoundedProductAdapter
    private lateinit var historyAdapter: HistorySearchAdapter

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        vb = FragmentSearchBinding.bind(View.inflate(context, R.layout.fragment_search, null))
        // This must run before initDialogBehavior, because the root gets the bottom sheet
        // container as its parent only once it is set as the dialog content.
        dialog.setContentView(vb.root)

        initDialogBehavior()
        initViewModel()
        initTextChangedListener()
        initProductAdapter()
        initHistoryAdapter()
        // Runs last because its observer calls productAdapter, which an earlier step creates.
        observeViewModel()

        return dialog
    }

    private fun initDialogBehavior() {
        val bottomSheet = vb.root.parent as View
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // Uses the height of the whole display from system resources. On a 2000 px screen
        // maxHeight is 1800, and that value serves as the peek height, the sheet height and the
        // content minimum, so the sheet opens fully at that size.
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels
        var maxHeight = (screenHeight * 0.90).toInt()
        behavior.peekHeight = maxHeight
        // material 1.4 has no maxHeight: the sheet's own height caps it instead.
        bottomSheet.layoutParams.height = maxHeight
        vb.layoutBottom.minimumHeight = maxHeight
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
    }

    private fun initTextChangedListener() {
        vb.searchView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                /*NOP*/
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                /*NOP*/
            }

            override fun afterTextChanged(s: Editable?) {
                // Every edit triggers a search, including clearing the field, and the history list
                // shows only while the text is empty.
                viewModel.searchProduct(s.toString())
                if (s.toString().length > 0) {
                    vb.rvHistory.visibility = View.GONE
                } else {
                    vb.rvHistory.visibility = View.VISIBLE
                }
            }
        })
    }

    private fun initProductAdapter() {
        productAdapter = FoundedProductAdapter(onProductClick = ::onProductClick)
        vb.rvFoundedProduct.adapter = productAdapter
    }

    private fun initHistoryAdapter() {
        val historyList = Settings.getSearchHistoryList(requireContext())
        historyAdapter = HistorySearchAdapter(historyList) { selectedHistoryItem ->
            vb.searchView.text?.insert(vb.searchView.selectionStart, selectedHistoryItem)
        }
        vb.rvHistory.adapter = historyAdapter
    }

    private fun observeViewModel() {
        // Observing with this fragment as owner drops the observer when the dismissed dialog's
        // fragment is destroyed; the fragment has no view, so it has no view lifecycle.
        viewModel.searchData.observe(this) { newList: List<ProductItem> ->
            productAdapter.updateData(newList)
        }
    }

    private fun onProductClick(productItem: ProductItem) {
        dismiss()
        // Prepends the current query, then removes duplicates while keeping the first copy, so a
        // repeated query moves to the front: history [tea, milk] with the query milk becomes
        // [milk, tea].
        val history = Settings.getSearchHistoryList(requireContext())
        history.add(0, vb.searchView.text.toString())
        Settings.setSearchHistoryList(requireContext(), history.distinct())
        startActivity(
            Intent(activity, ProductActivity::class.java).apply {
                // The product is sent as JSON under the product key, so the receiver needs that
                // key and the ProductItem type to rebuild it.
                putExtra(productActivityExtra, Gson().toJson(productItem, ProductItem::class.java))
            }
        )
    }

}

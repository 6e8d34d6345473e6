/*
 * Searches every product by name for a query and publishes the matches through searchData.
 * postValue lets callers run the search from any thread.
 */
package ru.dalnedor.otf.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ru.dalnedor.otf.core.Repository
import ru.dalnedor.otf.core.model.ProductItem

class SearchViewModel : ViewModel() {

    private val _searchData: MutableLiveData<List<ProductItem>> = MutableLiveData()
    val searchData: LiveData<List<ProductItem>> = _searchData

    /**
     * Matches names containing the query, ignoring case.
     */
    fun searchProduct(query: String) {
        if (query.isEmpty()) {
            // An empty query clears the results without reading the repository.
            _searchData.postValue(emptyList())
            return
        }

        // Loads the full product list on each call, and filtering happens here.
        val productsList = Repository.getAllProducts()

        _searchData.postValue(productsList.filter {
            it.name.contains(query, ignoreCase = true)
        })

    }
}

/*
 * Declares a product search contract that exposes results, paired with their view source, and a
 * loading flag as LiveData, alongside coroutine and callback forms of the same search.
 */
package co.belvirex.app.utils.repositories.search

import androidx.lifecycle.LiveData
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import co.belvirex.utilities.enums.SearchType
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.ProductViewSource

interface SearchRepositoryInterface {

    val productsLiveData: LiveData<Pair<List<Storefront.Product>, ProductViewSource>>
    val isLoadingLiveData: LiveData<Boolean>
    fun init()

    suspend fun searchProducts(searchTerm: String, searchType: SearchType, source: ProductViewSource) : List<Storefront.Product>

    /**
     * Callback form of the search; the returned CancellableRequest is nullable, so callers must
     * handle its absence.
     */
    fun searchProducts(
        searchTerm: String,
        searchType: SearchType,
        source: ProductViewSource,
        success: (List<Storefront.Product>) -> Unit,
        error: (Throwable) -> Unit
    ): CancellableRequest?

    fun clearSearch()
}

/*
 * The common contract for product search backends. A caller checks isEnabled, then calls
 * searchProducts with nextPage false for a new term and true to continue. By default the
 * autocomplete path is just a full search, and it reads the sold-out preference from
 * SoldOutRepository at call time.
 */
package co.belvirex.app.utils.dataSources.search

import co.belvirex.app.utils.repositories.soldout.SoldOutRepository
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import com.shopify.buy3.Storefront

/**
 * A product search source. success gets the page's products and, when the source knows it,
 * whether more pages can be loaded. A null request means none was sent.
 */
interface SearchDataSourceInterface {
    /**
     * Each source reports this itself, and the interface's own default method never reads it.
     */
    val isAutoCompleteAvailable: Boolean

    /**
     * Reports whether this backend's integration is configured and switched on.
     */
    fun isEnabled(): Boolean

    fun searchProducts(
        searchTerm: String,
        displaySoldOut: Boolean,
        nextPage: Boolean,
        success: (products: List<Storefront.Product>, canLoadMore: Boolean?) -> Unit,
        error: (error: Throwable) -> Unit
    ): CancellableRequest?

    /**
     * Sources without an autocomplete endpoint run their full search.
     */
    fun searchProductsWithAutoComplete(
        searchTerm: String,
        nextPage: Boolean,
        success: (products: List<Storefront.Product>, canLoadMore: Boolean?) -> Unit,
        error: (error: Throwable) -> Unit
    ): CancellableRequest? =
        searchProducts(searchTerm, SoldOutRepository.displaySoldOutProducts, nextPage, success, error)
}

/*
 * Runs product searches against the Shopify storefront in pages of eight. The cursor of the last
 * product in each response is kept, and a next-page request continues from it. A new search clears
 * the cursor. A missing or blank cursor after a response means there is nothing more to fetch,
 * which canFetchMoreProducts reports. Each request is wrapped so the caller can cancel it.
 */
package co.belvirex.app.search.utils.datasources.search

import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableQueryGraphCallAdapter
import co.belvirex.app.utils.dataSources.search.shopify.ShopifySearchDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.products.ProductQueries
import co.belvirex.app.utils.extensions.shopify.getLastProductCursor
import co.belvirex.app.utils.extensions.shopify.getProductsItems
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import co.belvirex.utilities.annotations.DoNotRename
import com.shopify.buy3.Storefront

@DoNotRename
class ShopifySearchDataSourceImpl : ShopifySearchDataSourceInterface {
    companion object ShopifySearchDataSourceProvider :
        ShopifySearchDataSourceInterface.ShopifySearchDataSourceProvider {
        /**
         * Number of products asked for in each request, whether it is a first page or a following
         * one.
         */
        private const val pageSize = 8

        override fun get(): ShopifySearchDataSourceInterface {
            return ShopifySearchDataSourceImpl()
        }
    }

    override var isAutoCompleteAvailable: Boolean = false
    private var cursor: String? = null
    override val canFetchMoreProducts: Boolean
        get() {
            return !cursor.isNullOrBlank()
        }
    override fun isEnabled() = true

    override fun searchProductsWithAutoComplete(
        searchTerm: String,
        nextPage: Boolean,
        success: (result: List<Storefront.Product>, canLoadMore: Boolean?) -> Unit,
        error: (errorMessage: Throwable) -> Unit
    ): CancellableRequest? {
        return super.searchProductsWithAutoComplete(searchTerm, nextPage, success, error)
    }

    override fun searchProducts(
        searchTerm: String,
        displaySoldOut: Boolean,
        nextPage: Boolean,
        success: (result: List<Storefront.Product>, canLoadMore: Boolean?) -> Unit,
        error: (errorMessage: Throwable) -> Unit
    ): CancellableRequest? {
        // A next-page call with no cursor sends no request: success gets an empty list, and null
        // is returned as there is nothing to cancel.
        if (nextPage && !canFetchMoreProducts) {
            success(listOf(), null)
            return null
        }

        // A new search drops the cursor of any earlier term, so canFetchMoreProducts reads false
        // until this search's response arrives.
        val cursorForRequest = if (nextPage) {
            cursor
        } else {
            cursor = null
            null
        }

        return CancellableQueryGraphCallAdapter(ShopifyHelper.observableCall(
            ProductQueries.searchProductsQuery(
                searchTerm,
                displaySoldOut,
                pageSize,
                cursorForRequest
            ),
            {
                // The cursor is stored before success runs, so the callback already sees the
                // updated canFetchMoreProducts.
                cursor = it.products.getLastProductCursor()
                // canLoadMore is always null here. The end of results shows only through
                // canFetchMoreProducts.
                success(it.products.getProductsItems(), null)
            },
            error))
    }
}

/*
 * Searches products through the Searchanise HTTP service with offset-based paging of ten items,
 * then loads the matching products from Shopify by id; autocomplete is not offered. A search
 * checks the integration key and the service URL, then computes a start index from a page counter
 * shared across calls. It runs the Retrofit call and, on success, switches the cancellable handle
 * over to the Shopify query. Both stages report failures through the same error callback.
 */
package co.belvirex.app.search.utils.datasources.search

import co.belvirex.app.models.searchanise.SearchaniseSearchResponse
import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableCallAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableQueryGraphCallAdapter
import co.belvirex.app.utils.apiservices.SearchaniseService
import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.app.utils.extensions.getAsFullProductId
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runService
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.app.utils.strategyPatterns.CancellableRequestStrategy
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest

import com.shopify.buy3.Storefront

object SearchaniseDataSource : SearchDataSourceInterface {

    override val isAutoCompleteAvailable: Boolean = false

    private const val pageSize = 10
    /**
     * Zero-based page index kept across calls; it only changes once the settings check passes.
     */
    private var pageNum = 0

    fun getIntegration(): Integration? = IntegrationsValues.getIntegration(IntegrationsValues.SEARCHANISE)

    /**
     * False when no Searchanise integration is configured.
     */
    override fun isEnabled(): Boolean = getIntegration()?.enabled ?: false

    override fun searchProducts(
        searchTerm: String,
        displaySoldOut: Boolean,
        nextPage: Boolean,
        success: (products: List<Storefront.Product>, canLoadMore: Boolean?) -> Unit,
        error: (error: Throwable) -> Unit
    ): CancellableRequest? {
        val integration = getIntegration()
        val uuid = integration?.key
        val baseUrl = IntegrationsValues.SEARCHANISE.url

        // A null or blank key, or a blank service URL, ends the search with a NullDataException
        // and sends no request.
        if (uuid.isNullOrBlank() || baseUrl.isBlank()) {
            error.invoke(AsyncException.NullDataException("Failed to search products"))
            return null
        }
        val startIndex = getSearchStartIndex(nextPage)

        var cancellableRequest: CancellableRequestStrategy? = null
        val service = RetrofitHelper.createClient(baseUrl)
            .create(SearchaniseService::class.java)
            .searchProducts(
                uuid,
                searchTerm,
                startIndex,
                pageSize.toString()
            )
        // On a response, the Shopify lookup replaces the handle's wrapped request, so cancelling
        // then stops that lookup rather than the finished HTTP call.
        runService(
            service,
            { response ->
                cancellableRequest?.cancellableRequest = fetchProductsById(
                    response,
                    success,
                    error
                )
            },
            error
        )
        cancellableRequest = CancellableRequestStrategy(
            CancellableCallAdapter(service)
        )
        return cancellableRequest
    }

    /**
     * Increments pageNumber if true, sets pageNumber to 0 if false
     */
    private fun getSearchStartIndex(nextPage: Boolean): String {
        pageNum = if (nextPage) {
            pageNum.inc()
        } else 0
        // Example with a page size of 10: a new search sends "0", and the next two next-page calls
        // send "10" and "20".
        return (pageNum * pageSize).toString()
    }

    /**
     * Success always passes null for canLoadMore, and the Shopify query is wrapped so it fits the
     * cancellable handle.
     */
    private fun fetchProductsById(
        searchResponse: SearchaniseSearchResponse,
        success: (products: List<Storefront.Product>, canLoadMore: Boolean?) -> Unit,
        error: (error: Throwable) -> Unit
    ): CancellableRequest {
        val productIds: List<String> = getProductIds(searchResponse)
        val query = ShopifyProductsDataSource.findProductsById(
            productIds,
            { success.invoke(it, null) },
            { error.invoke(it) }
        )
        return CancellableQueryGraphCallAdapter(query)
    }

    private fun getProductIds(searchResponse: SearchaniseSearchResponse): List<String> {
        // Items without a product id are dropped; the rest become full product ids for the Shopify
        // lookup.
        return searchResponse.items.mapNotNull { item ->
            item.productId?.getAsFullProductId()
        }
    }
}

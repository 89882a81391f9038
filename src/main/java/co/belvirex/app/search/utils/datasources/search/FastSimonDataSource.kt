/*
 * Searches products through a Fast Simon HTTP service, for either full search or autocomplete, and
 * then loads the matching products from Shopify by id. A search first checks the key, store id and
 * base URL, then updates a page counter that both search kinds share. It then builds and runs a
 * Retrofit call for the current page, and the ids in the response feed a Shopify product lookup.
 * The cancellable handle it returns at first wraps the HTTP call and is switched to the Shopify
 * query once the first stage succeeds.
 */
package co.belvirex.app.search.utils.datasources.search

import co.belvirex.app.models.settings.integrations.search.FastSimonIntegration
import co.belvirex.app.search.models.responses.fastSimon.FastSimonResult
import co.belvirex.app.search.utils.services.FastSimonService
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableCallAdapter
import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runService
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import co.belvirex.app.utils.strategyPatterns.CancellableRequestStrategy
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableQueryGraphCallAdapter
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import co.belvirex.app.utils.extensions.getAsFullProductId
import co.belvirex.utilities.extensions.orFalse

import com.google.gson.Gson
import com.shopify.buy3.Storefront

import retrofit2.Call

object FastSimonDataSource : SearchDataSourceInterface {

    override val isAutoCompleteAvailable: Boolean = true

    /**
     * Page counter shared by full and autocomplete searches: it starts at 1, a new search resets
     * it to 1, and each next-page request adds one before the call is built.
     */
    private var pageNum = 1

    /**
     * Parses the integrations list with a new Gson on every call and keeps only an enabled Fast
     * Simon entry, so a disabled one counts as absent.
     */
    private fun getFastSimonIntegration(): FastSimonIntegration? {
        return BelvirexConfiguration.app?.settings?.getIntegrations(Gson())?.firstOrNull {
            it is FastSimonIntegration && it.enabled
        } as? FastSimonIntegration
    }

    override fun isEnabled(): Boolean {
        return getFastSimonIntegration()?.let {
            // This return leaves isEnabled directly; when no enabled integration exists, the let
            // is skipped and orFalse turns the null into false.
            return it.enabled && listOf(it.key, getStoreId(), it.domain).all { it != null }
        }.orFalse()
    }

    /**
     * Falls back to an empty string when the integration or its store id is missing.
     */
    private fun getStoreId() = getFastSimonIntegration()?.storeId ?: ""

    override fun searchProducts(
        searchTerm: String,
        displaySoldOut: Boolean,
        nextPage: Boolean,
        success: (products: List<Storefront.Product>, canLoadMore: Boolean?) -> Unit,
        error: (error: Throwable) -> Unit
    ): CancellableRequest? = performSearch(true, searchTerm, nextPage, success, error)

    override fun searchProductsWithAutoComplete(
        searchTerm: String,
        nextPage: Boolean,
        success: (products: List<Storefront.Product>, canLoadMore: Boolean?) -> Unit,
        error: (error: Throwable) -> Unit
    ): CancellableRequest? = performSearch(false, searchTerm, nextPage, success, error)

    private fun performSearch(
        isFullSearch: Boolean,
        searchTerm: String,
        nextPage: Boolean,
        success: (products: List<Storefront.Product>, canLoadMore: Boolean?) -> Unit,
        error: (error: Throwable) -> Unit
    ): CancellableRequest? {
        // Each missing setting is reported through error and ends the search with a null handle,
        // before the page counter changes.
        val fastSimonIntegration = getFastSimonIntegration()
        val uuid = fastSimonIntegration?.key ?: run {
            error.invoke(FeatureException.SearchFailedException("Failed to search products: uuid cannot be null"))
            return null
        }
        val storeId = getStoreId() ?: run {
            error.invoke(FeatureException.SearchFailedException("Failed to search products: storeId cannot be null"))
            return null
        }
        val baseUrl = getFastSimonIntegration()?.baseUrl ?: run {
            error.invoke(FeatureException.SearchFailedException("Failed to search products: base url cannot be null"))
            return null
        }
        // Example: a new search sets the page to 1, and two next-page calls make it 2 and then 3;
        // the service call below reads this value, so it must be built after this line.
        pageNum = if (nextPage) pageNum.inc() else 1

        val searchQuery = if (isFullSearch) getFullSearchServiceCall(
            baseUrl,
            searchTerm,
            storeId,
            uuid
        ) else getAutoCompleteSearchServiceCall(baseUrl, searchTerm, storeId, uuid)
        // The handle first wraps the HTTP call, so cancelling before results arrive stops the Fast
        // Simon request.
        val newCancellableRequest = CancellableRequestStrategy(
            CancellableCallAdapter(searchQuery)
        )
        runService(searchQuery, {
            // Items without an id are dropped, and the rest become full product ids. Success
            // always passes null for canLoadMore.
            val ids = it.items.mapNotNull {
                it.id?.getAsFullProductId()
            }
            // Replacing the wrapped request lets the same handle cancel the Shopify lookup once
            // the search response has arrived.
            newCancellableRequest.cancellableRequest =
                CancellableQueryGraphCallAdapter(ShopifyProductsDataSource.findProductsById(
                    ids, {
                        success.invoke(it, null)
                    },
                    { error.invoke(it) }
                ))
        }, { error.invoke(it) })
        // Returned at once; results arrive later through success or error.
        return newCancellableRequest
    }

    /**
     * Both call builders create a fresh Retrofit client for the base URL and pass the current
     * pageNum, differing only in the service method they call.
     */
    private fun getAutoCompleteSearchServiceCall(
        baseUrl: String,
        searchTerm: String,
        storeId: String,
        uuid: String,
    ): Call<FastSimonResult> = RetrofitHelper.createClient(baseUrl)
        .create(FastSimonService::class.java)
        .searchProductsWithAutoComplete(searchTerm, storeId, uuid, pageNum)

    private fun getFullSearchServiceCall(baseUrl: String, searchTerm: String, storeId: String, uuid: String,): Call<FastSimonResult> =
        RetrofitHelper.createClient(baseUrl)
            .create(FastSimonService::class.java)
            .searchProducts(searchTerm, storeId, uuid, pageNum)

}

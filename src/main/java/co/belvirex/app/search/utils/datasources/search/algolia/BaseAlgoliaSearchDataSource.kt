/*
 * Base for product search backed by Algolia. It queries the configured Algolia index for a page of
 * hits, turns the hit ids into full product ids, then loads those products from Shopify and
 * reports them with whether more pages remain. Subclasses supply buildQuery, and pagedQuery gives
 * a page-based query that continues from latestPageResults. The integration and the index are
 * looked up again on each access. The one CancellableRequestStrategy returned has its inner
 * request replaced by the Shopify lookup once Algolia answers, so a single handle covers both
 * steps.
 */
package co.belvirex.app.search.utils.datasources.search.algolia

import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.search.models.responses.algolia.AlgoliaSearchResults
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableAlgoliaRequestAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableQueryGraphCallAdapter
import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.extensions.getAsFullProductId
import co.belvirex.utilities.extensions.orFalse
import co.belvirex.app.utils.extensions.searchAsync
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelper
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.app.utils.strategyPatterns.CancellableRequestStrategy
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import com.algolia.search.saas.Index
import com.algolia.search.saas.Query
import com.google.gson.Gson
import com.shopify.buy3.Storefront

abstract class BaseAlgoliaSearchDataSource : SearchDataSourceInterface {
    override val isAutoCompleteAvailable = false
    override fun searchProductsWithAutoComplete(searchTerm: String, nextPage: Boolean, success: (result: List<Storefront.Product>, canLoadMore: Boolean?) -> Unit, error: (errorMessage: Throwable) -> Unit): CancellableRequest? {
        return super.searchProductsWithAutoComplete(searchTerm, nextPage, success, error)
    }


    override fun isEnabled(): Boolean {
        // True only when an enabled Algolia integration is found; with no configuration or no such
        // integration it is false.
        return integration?.enabled.orFalse()
    }

    /**
     * Set from every Algolia response and shared across searches. pagedQuery reads it for the next
     * page: after a response for page 2, a next-page query asks for page 3, and with no stored
     * results it asks for page 0.
     */
    protected var latestPageResults: AlgoliaSearchResults? = null
    protected val hitsPerPage = 8

    /**
     * Resolved on each search, so later changes to the client or the index name are picked up. It
     * is null if either is missing.
     */
    private val searchIndex: Index?
        get() = AlgoliaClientHelper.client?.let { client ->
            integration?.generalSearchIndexName?.let {
                client.getIndex(it)
            }
        }

    val integration: AlgoliaIntegration?
        get() {
            // The settings are parsed again with a new Gson on every read, and only an integration
            // that is both an AlgoliaIntegration and enabled is returned.
            return BelvirexConfiguration.app?.settings?.getIntegrations(Gson())?.find { it is AlgoliaIntegration && it.enabled } as? AlgoliaIntegration
        }

    override fun searchProducts(
        searchTerm: String,
        displaySoldOut: Boolean,
        nextPage: Boolean,
        success: (result: List<Storefront.Product>, canLoadMore: Boolean?) -> Unit,
        error: (errorMessage: Throwable) -> Unit
    ): CancellableRequest? {
        // Without an index, error runs at once and null is returned, with no request sent.
        val index = searchIndex ?: run {
            error(AsyncException.NullDataException("Failed to search products: Algolia index cannot be null"))
            return null
        }
        val query = buildQuery(searchTerm, nextPage)
        // Holds the returned request so the Algolia callback can swap in the follow-up Shopify request
        var mutableCancellableRequest: CancellableRequestStrategy? = null

        mutableCancellableRequest = CancellableRequestStrategy(CancellableAlgoliaRequestAdapter(index.searchAsync(query, AlgoliaSearchResults::class.java, { searchResults ->
            latestPageResults = searchResults
            // Hits with no id, or whose id gives no full product id, are dropped. With no hits, an
            // empty id list is passed to the Shopify lookup.
            val productIds = searchResults.hits?.mapNotNull { hit ->
                hit.id?.getAsFullProductId()
            } ?: listOf()
            // Replacing the inner request means that cancelling the handle returned below, after
            // Algolia has answered, cancels the Shopify lookup and not the finished Algolia call.
            mutableCancellableRequest?.cancellableRequest = CancellableQueryGraphCallAdapter(
                    ShopifyProductsDataSource.findProductsById(productIds, { products ->
                        success(products, !searchResults.isLastPage)
                    }, { errorMessage ->
                        error(errorMessage)
                    }),
            )
        }, {
            error(it)
        })))
        return mutableCancellableRequest
    }

    /**
     * Subclasses decide the search term handling and paging; pagedQuery is available for the
     * standard page-by-page form.
     */
    abstract fun buildQuery(searchTerm: String, nextPage: Boolean): Query

    /**
     * The first page, or the one after the latest page results.
     */
    protected fun pagedQuery(searchTerm: String, nextPage: Boolean): Query = Query(searchTerm)
        .setHitsPerPage(hitsPerPage)
        .setPage(if (nextPage) latestPageResults?.page?.plus(1) ?: 0 else 0)
}

/*
 * Runs Algolia searches limited to one collection, either for facet counts or for a page of
 * product hits. Each public call builds a Query, and search adds the collection filter and any
 * facet filters, then sends it. fetchProducts chains the Algolia search and a Shopify lookup of
 * the hit ids behind one CancellableRequestStrategy, so cancel reaches whichever stage is running.
 * page and isLastPage are shared by all product calls and change only when a products search
 * succeeds; reset starts paging over.
 */
package co.belvirex.app.utils.helpers.algolia

import co.belvirex.app.search.models.responses.algolia.AlgoliaSearchResults
import co.belvirex.app.search.utils.datasources.search.algolia.AlgoliaSearchDataSource
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableAlgoliaRequestAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableQueryGraphCallAdapter
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.extensions.getAsFullProductId
import co.belvirex.app.utils.extensions.searchAsync
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelper
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.app.utils.strategyPatterns.CancellableRequestStrategy
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import com.algolia.search.saas.Query
import com.shopify.buy3.Storefront

/**
 * Searches an Algolia index within one collection (the records' `collections` facet), keeping the
 * page of the last products request.
 */
class AlgoliaCollectionSearch(private val hitsPerPage: Int = 8) {

    /**
     * Zero-based page of the last successful products search; a nextPage call asks for this plus
     * one.
     */
    private var page = 0
    private var isLastPage = false

    /**
     * True before any search and again after reset.
     */
    val canFetchMore: Boolean
        get() = !isLastPage

    fun reset() {
        page = 0
        isLastPage = false
    }

    /**
     * Value counts of each facet among the collection's records.
     */
    fun fetchFacets(
        collection: Storefront.Collection,
        facets: List<String>,
        success: (Map<String, Map<String, Int>>) -> Unit,
        failure: (Throwable) -> Unit
    ): CancellableRequest? {
        // Zero hits per page means only the facet counts in the response are used.
        val query = Query().setFacets(*facets.toTypedArray()).setHitsPerPage(0)
        // This uses the general index, with no filter beyond the collection; missing facets in the
        // results become an empty map.
        return search(null, query, collection, emptyList(), failure) { success(it.facets.orEmpty()) }
    }

    /**
     * The next or first page of products, in the index's order. Each group of facet filters
     * (`attribute:"value"`) must match, through any of its filters.
     */
    fun fetchProducts(
        indexName: String?,
        collection: Storefront.Collection,
        facetFilters: List<List<String>>,
        nextPage: Boolean,
        success: (List<Storefront.Product>) -> Unit,
        failure: (Throwable) -> Unit
    ): CancellableRequest? {
        // After pages 0 and 1 have loaded, nextPage true asks for page 2, while false goes back to
        // page 0.
        val query = Query().setPage(if (nextPage) page + 1 else 0).setHitsPerPage(hitsPerPage)
        // The holder first keeps the Algolia request and then, inside its callback, the Shopify
        // lookup in its place, so the returned handle always cancels the current stage.
        val request = CancellableRequestStrategy()
        // Paging state changes only in this callback. A failed or cancelled search leaves page as
        // it was, and the next nextPage call asks for the same page again.
        request.cancellableRequest = search(indexName, query, collection, facetFilters, failure) { results ->
            page = query.page
            isLastPage = results.isLastPage
            // Hits without an id are dropped, and the rest keep the index's order as full product
            // ids for the Shopify lookup.
            val productIds = results.hits.orEmpty().mapNotNull { it.id?.getAsFullProductId() }
            request.cancellableRequest = CancellableQueryGraphCallAdapter(
                ShopifyProductsDataSource.findProductsById(productIds, success, failure)
            )
        } ?: return null
        // This is reached only when search sent a request. Otherwise search has already called
        // failure, and null is returned above.
        return request
    }

    /**
     * A null index name searches the general index. Without a client or index name, failure runs
     * at once and null is returned.
     */
    private fun search(
        indexName: String?,
        query: Query,
        collection: Storefront.Collection,
        facetFilters: List<List<String>>,
        failure: (Throwable) -> Unit,
        success: (AlgoliaSearchResults) -> Unit
    ): CancellableRequest? {
        // An explicit index name wins over the integration's general index; with neither of them,
        // or without a client, index is null.
        val index = (indexName ?: AlgoliaSearchDataSource.integration?.generalSearchIndexName)?.let { AlgoliaClientHelper.client?.getIndex(it) }
        if (index == null) {
            failure(AsyncException.NullDataException("Failed to search collection: Algolia index cannot be null"))
            return null
        }
        // The collection group always comes first, so every search stays inside the collection.
        val filters = listOf(listOf("collections:\"${collection.handle}\"")) + facetFilters
        // Groups join with AND and the filters inside a group with OR. For example, handle dresses
        // plus [[color:"Red", color:"Blue"]] gives (collections:"dresses") AND (color:"Red" OR
        // color:"Blue").
        query.setFilters(filters.joinToString(" AND ") { it.joinToString(" OR ", "(", ")") })
        return CancellableAlgoliaRequestAdapter(index.searchAsync(query, AlgoliaSearchResults::class.java, success, failure))
    }
}

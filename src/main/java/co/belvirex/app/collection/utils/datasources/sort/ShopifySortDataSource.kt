/*
 * Pages through a collection's products from the Shopify Storefront API in a chosen sort order,
 * six per request, and builds the sort options from ShopifySortOptionType. fetchSortedProducts
 * builds a query from the stored cursor and runs it through ShopifyHelper inside a cancellable
 * adapter. On success it advances the cursor and page count before calling success. The cursor and
 * page count live in this singleton object, so a new listing must start with fetchNextPage false
 * or resetSearch.
 */
package co.belvirex.app.collection.utils.datasources.sort

import co.belvirex.app.collection.models.sort.ShopifySortOption
import co.belvirex.app.collection.utils.enums.ShopifySortOptionType
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableQueryGraphCallAdapter
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.products.ProductQueries
import co.belvirex.app.utils.dataSources.sort.SortDataSourceInterface
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import co.belvirex.datamodel.models.sort.BaseSortOption
import com.shopify.buy3.Storefront

object ShopifySortDataSource : SortDataSourceInterface {

    /**
     * Cursor of the last product returned, passed as the query's cursor; null before the first
     * page or once a response reports no next page.
     */
    private var pageCursor: String? = null
    /**
     * Pages loaded since the last reset; only whether it is zero is read, by canFetchMoreProducts.
     */
    private var page: Int = 0

    override fun setup() {
        super.setup()
    }

    /**
     * True until the first page's response (page 0), then while the last response left a cursor
     * for another page.
     */
    override val canFetchMoreProducts: Boolean
        get() = page == 0 || pageCursor.isNullOrBlank().not()

    override fun getSortOptions(): List<BaseSortOption> {
        // One option per enum constant, in declaration order, with its title read from string
        // resources.
        return ShopifySortOptionType.values().map { optionType ->
            ShopifySortOption(
                title = ResourceRepository.getString(optionType.title),
                sortKey = optionType.sortKey,
                isReverse = optionType.isReverse
            )
        }
    }

    override fun fetchSortedProducts(
        collection: Storefront.Collection,
        fetchNextPage: Boolean,
        sortOption: BaseSortOption?,
        success: (List<Storefront.Product>) -> Unit,
        failure: (Throwable) -> Unit
    ): CancellableRequest? {

        // Any other option type, including null, fails at once without a request, and the caller
        // receives null.
        if (sortOption !is ShopifySortOption) {
            failure.invoke(Exception("Failed to fetch sorted products. sortOption must be of type ShopifySortOption"))
            return null
        }

        when {
            // A fresh fetch drops the cursor so the query starts at the first page, while
            // fetchNextPage true keeps the previous response's cursor.
            fetchNextPage.not() -> {
                // we are not fetching the next page
                pageCursor = null
                page = 0
            }
        }

        val query = ProductQueries.queryForProducts(
            collectionId = collection.id,
            perPage = 6,
            cursor = pageCursor,
            sortBy = sortOption.sortKey,
            reverse = sortOption.isReverse
        )

        // Execute the query
        return CancellableQueryGraphCallAdapter(
            ShopifyHelper.observableCall(query, { queryRoot ->
                val productConnection = (queryRoot?.node as? Storefront.Collection)?.products
                // The cursor and page count stay unchanged on this failure.
                if (productConnection == null) {
                    failure.invoke(Exception("Failed to fetch products for collection ${collection.id}"))
                } else {
                    // Keep the cursor only while there is another page to load
                    pageCursor = productConnection.edges.lastOrNull()?.cursor
                        ?.takeIf { productConnection.pageInfo.hasNextPage }
                    // For example, a first page with hasNextPage true gives page 1 and a cursor,
                    // so more can be fetched. A later page with hasNextPage false clears the
                    // cursor, ending paging.
                    page += 1
                    // The cursor and page are stored before success runs, so canFetchMoreProducts
                    // read inside the callback already reflects this page.
                    success.invoke(productConnection.edges.map { it.node })
                }
            }, failure)
        )
    }

    /**
     * Resets page search data
     */
    override fun resetSearch() {
        // Same reset as a fetch with fetchNextPage false, but without sending a request.
        pageCursor = null
        page = 0
    }
}

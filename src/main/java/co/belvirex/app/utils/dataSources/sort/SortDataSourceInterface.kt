/*
 * The contract for sort sources. Callers list the options, fetch the first page for one of them,
 * then pass fetchNextPage true to continue, and call resetSearch before starting over.
 */
package co.belvirex.app.utils.dataSources.sort

import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import co.belvirex.datamodel.models.sort.BaseSortOption
import com.shopify.buy3.Storefront

/**
 * A source of collection products in a chosen sort order, a page at a time.
 */
interface SortDataSourceInterface {
    /**
     * Whether another page can be fetched.
     */
    val canFetchMoreProducts: Boolean

    /**
     * The default does nothing, and sources that need preparation override it.
     */
    fun setup() {}

    /**
     * Gives the options the user can pick from. An option returned here is what
     * fetchSortedProducts expects back.
     */
    fun getSortOptions(): List<BaseSortOption>

    /**
     * Returns null when no request was sent.
     */
    fun fetchSortedProducts(
        collection: Storefront.Collection,
        fetchNextPage: Boolean,
        sortOption: BaseSortOption?,
        success: (List<Storefront.Product>) -> Unit,
        failure: (Throwable) -> Unit
    ): CancellableRequest?

    fun resetSearch()
}

/*
 * The contract shared by filter sources. Callers fetch a collection's categories first, then ask
 * for product pages for a FilterQuery, passing nextPage to continue from the last page. Each
 * implementation keeps its own paging, which canFetchMoreProducts exposes.
 */
package co.belvirex.app.utils.dataSources.filter

import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import com.shopify.buy3.Storefront

/**
 * A source of a collection's filter categories and filtered products. A null request means none
 * was sent.
 */
interface FilterDataSourceInterface {

    /**
     * Read after a products success: whether a next page can be asked for.
     */
    val canFetchMoreProducts: Boolean

    /**
     * Reports whether the backing integration, and any store condition, is on. The Algolia sources
     * read it from settings.
     */
    fun isEnabled(): Boolean

    /**
     * success may be null, in which case the Algolia source fetches the facets but invokes
     * nothing.
     */
    fun fetchFilterCategories(
        collection: Storefront.Collection,
        success: ((List<FilterCategory>?) -> Unit)?,
        failure: (Throwable) -> Unit
    ): CancellableRequest?

    fun fetchCollectionProducts(
        filterQuery: FilterQuery,
        nextPage: Boolean,
        success: (List<Storefront.Product>) -> Unit,
        failure: (Throwable) -> Unit
    ): CancellableRequest?
}

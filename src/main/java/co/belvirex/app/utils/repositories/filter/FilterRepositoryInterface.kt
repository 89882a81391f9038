/*
 * Contract for a collection filter source. It gives filter categories for a collection, gives
 * pages of products that match a filter query, and names the data source in use. Results arrive
 * through callbacks, and each call returns a handle for cancelling.
 */
package co.belvirex.app.utils.repositories.filter

import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.utils.dataSources.filter.FilterDataSourceInterface
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import com.shopify.buy3.Storefront

/**
 * Call init before any other member. A null request means none was sent.
 */
interface FilterRepositoryInterface {

    /**
     * Whether a later getCollectionProducts call with fetchNextPage can return more.
     */
    val canFetchMoreProducts: Boolean

    fun init()

    /**
     * The success callback may be null here, and so may the category list it receives.
     */
    fun getFilterCategories(
        collection: Storefront.Collection,
        success: ((List<FilterCategory>?) -> Unit)?,
        error: (Throwable) -> Unit
    ): CancellableRequest?

    fun getCollectionProducts(
        filterQuery: FilterQuery,
        fetchNextPage: Boolean,
        success: (products: List<Storefront.Product>) -> Unit,
        error: (Throwable) -> Unit
    ): CancellableRequest?

    fun getEnabledDataSource(): FilterDataSourceInterface

    /**
     * Looked up by class name through AddressableRepositories.
     */
    interface FilterRepositoryProvider {
        fun getFilterRepository(): FilterRepositoryInterface
    }
}

package co.belvirex.app.collection.utils.repositories.collection

import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.utils.dataSources.shopify.collections.CollectionsDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.repositories.filter.FilterRepositoryInterface
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import co.belvirex.datamodel.models.sort.BaseSortOption
import com.shopify.buy3.Storefront

/**
 * Call init before any other member; by default it uses ShopifyCollectionsDataSource. Paging is
 * stateful: pass fetchNextPage = false or call resetRequests to start over, and read canFetchMore
 * after success. fetchCollectionProducts may return null when no request was started, leaving
 * nothing to cancel.
 */
interface CollectionRepositoryInterface {

    /**
     * Whether more products can be fetched
     */
    val canFetchMore: Boolean

    /**
     * Filter Repository
     */
    val filterRepository: FilterRepositoryInterface

    /**
     * Sets up the data sources and the Filter Repository
     */
    fun init(shopifyCollectionsDataSource: CollectionsDataSourceInterface = ShopifyCollectionsDataSource)

    /**
     * @return List of sort options
     */
    fun getSortOptions(): List<BaseSortOption>

    /**
     * Returns a single collection from Shopify Collections Datasource
     * providing the collection id
     */
    suspend fun fetchCollectionById(collectionId: String): Storefront.Collection?

    /**
     * Returns a single collection from Shopify Collections Datasource
     * providing the collection handle
     */
    suspend fun fetchCollectionByHandle(collectionHandle: String): Storefront.Collection?

    /**
     * Fetch products from given collection with provided queries
     */
    fun fetchCollectionProducts(
        collection: Storefront.Collection,
        sortOption: BaseSortOption?,
        filterQuery: FilterQuery?,
        fetchNextPage: Boolean,
        success: (List<Storefront.Product>) -> Unit,
        error: (Throwable) -> Unit
    ): CancellableRequest?

    /**
     * Reset requests data
     */
    fun resetRequests()
}

package co.belvirex.app.collection.utils.repositories.collection

import co.belvirex.app.collection.utils.datasources.sort.ShopifySortDataSource
import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.utils.dataSources.shopify.collections.CollectionsDataSourceInterface
import co.belvirex.app.utils.dataSources.sort.SortDataSourceInterface
import co.belvirex.app.utils.dataSources.sort.algolia.CultureKingsAlgoliaSortDataSource
import co.belvirex.app.utils.dataSources.sort.algolia.DefaultAlgoliaSortDataSource
import co.belvirex.app.utils.repositories.filter.FilterRepositoryInterface
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import co.belvirex.datamodel.models.sort.BaseSortOption
import co.belvirex.utilities.enums.AddressableRepositories
import com.shopify.buy3.Storefront

/**
 * Repository to access collections and their products
 */
object CollectionRepository : CollectionRepositoryInterface {

    /**
     * Both are set only by init; any other member used before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sortDataSource: SortDataSourceInterface
    private lateinit var shopifyCollectionsDataSource: CollectionsDataSourceInterface

    /**
     * Updated only on success, so a failed request leaves the last known paging state.
     */
    private var hasReachedLastPage: Boolean = false

    override val canFetchMore: Boolean
        get() = !hasReachedLastPage

    /**
     * Access the provider from the repository path
     */
    private val filterRepositoryProvider =
        Class.forName(AddressableRepositories.FILTER_REPOSITORY.getRepositoryPath()).kotlin.objectInstance
                as FilterRepositoryInterface.FilterRepositoryProvider

    /**
     * Filter Repository
     */
    override val filterRepository: FilterRepositoryInterface = filterRepositoryProvider.getFilterRepository()

    /**
     * Picks the enabled sort data source, stores the collections data source,
     * runs the Filter Repository setup and resets the requests data.
     *
     * @param shopifyCollectionsDataSource The collections data source to use
     */
    override fun init(shopifyCollectionsDataSource: CollectionsDataSourceInterface) {
        // Chosen again on every init. The Algolia sources get a new instance each time, while the
        // Shopify source is the shared object whose paging state survives.
        sortDataSource = getEnabledDataSource()
        this.shopifyCollectionsDataSource = shopifyCollectionsDataSource

        filterRepository.init()
        // Must run after sortDataSource is assigned, because resetRequests calls its resetSearch.
        resetRequests()
    }

    /**
     * @return List of sort options
     */
    override fun getSortOptions(): List<BaseSortOption> {
        return sortDataSource.getSortOptions()
    }

    /**
     * Returns a single collection from Shopify Collections Datasource
     * providing the collection id
     */
    override suspend fun fetchCollectionById(collectionId: String): Storefront.Collection? {
        return shopifyCollectionsDataSource.findCollectionById(collectionId)
    }

    /**
     * Returns a single collection from Shopify Collections Datasource
     * providing the collection handle
     */
    override suspend fun fetchCollectionByHandle(collectionHandle: String): Storefront.Collection? {
        return shopifyCollectionsDataSource.findCollectionByHandle(collectionHandle)
    }

    /**
     * Fetch products of the given collection, filtered when the query has filters, sorted otherwise
     */
    override fun fetchCollectionProducts(
        collection: Storefront.Collection,
        sortOption: BaseSortOption?,
        filterQuery: FilterQuery?,
        fetchNextPage: Boolean,
        success: (List<Storefront.Product>) -> Unit,
        error: (Throwable) -> Unit
    ): CancellableRequest? {
        return when {
            // A null filterQuery gives null here, not true, and takes the sorted path. The
            // filtered path does not use the collection or the sort option.
            filterQuery?.hasFilters == true -> fetchFilteredProducts(
                filterQuery = filterQuery,
                fetchNextPage = fetchNextPage,
                success = success,
                error = error
            )
            else -> fetchSortedProducts(
                collection = collection,
                sortOption = sortOption,
                fetchNextPage = fetchNextPage,
                success = success,
                failure = error,
            )
        }
    }

    /**
     * Reset requests data
     */
    override fun resetRequests() {
        hasReachedLastPage = false
        sortDataSource.resetSearch()
    }

    // region: Internal

    /**
     * Fetch filtered collection products
     */
    private fun fetchFilteredProducts(
        filterQuery: FilterQuery,
        fetchNextPage: Boolean,
        success: (List<Storefront.Product>) -> Unit,
        error: (Throwable) -> Unit
    ): CancellableRequest? {
        // hasReachedLastPage is taken from the filter repository before success is forwarded, so
        // callers reading canFetchMore in their callback see the new value.
        return filterRepository.getCollectionProducts(
            filterQuery,
            fetchNextPage,
            { products ->
                hasReachedLastPage = filterRepository.canFetchMoreProducts.not()
                success.invoke(products)
            },
            error
        )
    }

    /**
     * Fetch sorted collection products
     */
    private fun fetchSortedProducts(
        collection: Storefront.Collection,
        sortOption: BaseSortOption?,
        fetchNextPage: Boolean,
        success: (List<Storefront.Product>) -> Unit,
        failure: (Throwable) -> Unit
    ): CancellableRequest? {
        // Same ordering as the filtered path: the flag is updated from the sort source before the
        // caller's success runs.
        return sortDataSource.fetchSortedProducts(
            collection = collection,
            fetchNextPage = fetchNextPage,
            sortOption = sortOption,
            success = { products ->
                hasReachedLastPage = sortDataSource.canFetchMoreProducts.not()
                success.invoke(products)
            },
            failure = failure
        )
    }

    /**
     * Return the enabled sort data source following this order:
     *  - Culture Kings Algolia Sort Datasource
     *  - Default Algolia Sort Datasource
     *  - [ShopifySortDataSource]
     */
    private fun getEnabledDataSource(): SortDataSourceInterface {
        // The first enabled source wins, so the Culture Kings check must stay ahead of the default
        // Algolia check.
        return when {
            CultureKingsAlgoliaSortDataSource.isEnabled() -> CultureKingsAlgoliaSortDataSource()
            DefaultAlgoliaSortDataSource.isEnabled() -> DefaultAlgoliaSortDataSource()
            else -> ShopifySortDataSource
        }
    }
    // endregion
}

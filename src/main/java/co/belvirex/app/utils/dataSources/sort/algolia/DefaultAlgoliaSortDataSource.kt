/*
 * Fetches a collection's products in a chosen order from Algolia. Each sort option names a replica
 * index, and fetchSortedProducts pages through that index with the per-instance collectionSearch.
 * resetSearch and canFetchMoreProducts expose that same paging state.
 */
package co.belvirex.app.utils.dataSources.sort.algolia

import co.belvirex.app.R
import co.belvirex.app.collection.models.sort.AlgoliaSortOption
import co.belvirex.app.search.utils.datasources.search.algolia.AlgoliaSearchDataSource
import co.belvirex.app.utils.dataSources.sort.SortDataSourceInterface
import co.belvirex.app.utils.helpers.algolia.AlgoliaCollectionSearch
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import co.belvirex.datamodel.models.sort.BaseSortOption
import com.shopify.buy3.Storefront

/**
 * Each sort option searches a replica of the general index, named `<index>_<attribute>_<order>`.
 */
open class DefaultAlgoliaSortDataSource : SortDataSourceInterface {

    /**
     * Each instance pages on its own, so a new instance starts from the first page.
     */
    private val collectionSearch = AlgoliaCollectionSearch()

    override val canFetchMoreProducts: Boolean
        get() = collectionSearch.canFetchMore

    /**
     * Titles are resolved at call time, so they follow the current language.
     */
    override fun getSortOptions(): List<BaseSortOption> {
        // Read on every call, so a changed integration is picked up the next time.
        val indexName = AlgoliaSearchDataSource.integration?.generalSearchIndexName
        // For example, with the index products, Price low to high searches products_price_asc.
        return listOf(
            R.string.sort_newest to "published_at_desc",
            R.string.sort_price_low_high to "price_asc",
            R.string.sort_price_high_low to "price_desc",
            R.string.sort_title_a_z to "title_asc"
        ).map { (title, replica) -> AlgoliaSortOption(ResourceRepository.getString(title), "${indexName}_$replica") }
    }

    override fun fetchSortedProducts(
        collection: Storefront.Collection,
        fetchNextPage: Boolean,
        sortOption: BaseSortOption?,
        success: (List<Storefront.Product>) -> Unit,
        failure: (Throwable) -> Unit
    ): CancellableRequest? {
        // A null option, or one from another source, fails synchronously and returns null without
        // sending a request.
        if (sortOption !is AlgoliaSortOption) {
            failure(Exception("Failed to fetch sorted products. sortOption must be of type AlgoliaSortOption"))
            return null
        }
        // emptyList means no facet filters are sent, so sorting here ignores any chosen filters.
        return collectionSearch.fetchProducts(sortOption.indexName, collection, emptyList(), fetchNextPage, success, failure)
    }

    /**
     * Resets collectionSearch, the same state that canFetchMoreProducts reads.
     */
    override fun resetSearch() {
        collectionSearch.reset()
    }

    companion object {
        /**
         * Sorting follows the general Algolia switch and adds no store condition.
         */
        fun isEnabled(): Boolean = AlgoliaSearchDataSource.isEnabled()
    }
}

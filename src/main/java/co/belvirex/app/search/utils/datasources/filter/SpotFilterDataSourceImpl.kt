/*
 * Supplies filter categories and filtered product pages for a collection, delegating the actual
 * search to a Spot search data source. Categories are built locally from constant values and
 * handed back at once, with a dummy request in place of a real one. Product fetches turn a
 * FilterQuery into a list of query maps: base query, then collection handle and facets. The
 * emptiness of each returned page is recorded in shared state so that canFetchMoreProducts can
 * stop paging.
 */
package co.belvirex.app.search.utils.datasources.filter

import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.Filter
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.models.settings.integrations.search.SpotIntegration
import co.belvirex.app.search.utils.datasources.search.spot.SpotSearchDataSourceImpl
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableDummyRequestAdapter
import co.belvirex.app.utils.dataSources.filter.spot.SpotFilterDataSourceInterface
import co.belvirex.app.utils.dataSources.search.spot.SpotSearchDataSourceInterface
import co.belvirex.utilities.extensions.orFalse
import co.belvirex.app.utils.extensions.orTrue
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import co.belvirex.commonui.constants.SpotFilterConstants
import com.shopify.buy3.Storefront

class SpotFilterDataSourceImpl(
    override val spotSearchDataSourceImpl: SpotSearchDataSourceInterface = SpotSearchDataSourceImpl()
) : SpotFilterDataSourceInterface {

    override fun isEnabled() =
        integration?.enabled.orFalse()

    override val canFetchMoreProducts
        get() = hasReachedEndOfList.not()

    /**
     * Read once at construction; when the search source returns null, isEnabled reports false.
     */
    private val integration: SpotIntegration? = spotSearchDataSourceImpl.getIntegration()

    // An empty page from the search means there is nothing more to load
    private var hasReachedEndOfList = false

    override fun fetchFilterCategories(
        collection: Storefront.Collection,
        success: ((List<FilterCategory>?) -> Unit)?,
        failure: (Throwable) -> Unit
    ): CancellableRequest {
        // Success runs synchronously before returning; the collection is ignored and failure is
        // never called.
        success?.invoke(buildFilters())
        return CancellableDummyRequestAdapter()
    }

    override fun fetchCollectionProducts(
        filterQuery: FilterQuery,
        nextPage: Boolean,
        success: (List<Storefront.Product>) -> Unit,
        failure: (Throwable) -> Unit
    ): CancellableRequest? {
        // Each page overwrites hasReachedEndOfList, so a non-empty page after an empty one
        // re-enables paging; the callback's second argument is dropped.
        return spotSearchDataSourceImpl.performSearch(
            buildFilterQuery(filterQuery),
            nextPage = nextPage,
            success = { searchedAndFilteredProducts, _ ->
                hasReachedEndOfList = searchedAndFilteredProducts.isEmpty()
                success(searchedAndFilteredProducts)
            },
            error = failure
        )
    }

    // region Build Filters
    private fun buildFilters(): List<FilterCategory> {
        return listOf(
            buildFilterCategory("Color", SpotFilterConstants.colorFiltersValues),
            buildFilterCategory("Size", SpotFilterConstants.sizeFiltersValues)
        )
    }

    private fun buildFilterCategory(name: String, filterValues: List<String>): FilterCategory {
        // Each constant string becomes one Filter, used as both its first and third argument.
        return FilterCategory(name, filterValues.map { Filter(it, null, it, 10) })
    }
    // endregion

    // region Build Filter Query
    private fun buildFilterQuery(filterQuery: FilterQuery): List<Map<String, Any>> {
        // Sold-out products are included unless themeOptions explicitly sets
        // displaySoldOutProducts to false.
        val query = spotSearchDataSourceImpl.buildBaseQuery(
            BelvirexConfiguration.themeOptions?.displaySoldOutProducts.orTrue()
        ).toMutableList()
        // Without a collection handle, only the base query is sent and all selected filters are
        // dropped.
        filterQuery.collection?.handle?.let { handle ->
            query.add(mapOf("collection" to handle))
            query.add(mapOf("facets" to buildFacets(filterQuery)))
        }
        return query
    }

    private fun buildFacets(filterQuery: FilterQuery): List<Map<String, List<Map<String, Map<String, String>>>>> {
        // Yields one facet per category, in order; a category whose tags map to nothing still
        // yields {"or": []}.
        return filterQuery.filterCategories.map { category ->
            val options = mutableListOf<Map<String, Map<String, String>>>()
            for (filter in category.filters) {
                // Tags missing from filterMap add nothing; a tag mapped to ["Red", "Crimson"] in
                // "Color" adds {"option": {"Color": "Red"}} and {"option": {"Color": "Crimson"}}.
                SpotFilterConstants.filterMap[filter.tag]?.forEach {
                    options.add(mapOf("option" to mapOf(category.title to it)))
                }

            }
            mapOf("or" to options)
        }
    }
    // endregion
}

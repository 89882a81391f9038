/*
 * Supplies a collection's filter categories and filtered product pages from Algolia, sending every
 * request through one AlgoliaCollectionSearch per instance. fetchFilterCategories asks for the
 * Color and Size option facets and turns each one into a category of value filters with counts.
 * fetchCollectionProducts turns the chosen filters back into facet filter strings. Paging lives in
 * collectionSearch, so canFetchMoreProducts only means something after a products fetch on the
 * same instance.
 */
package co.belvirex.app.search.utils.datasources.filter.algolia

import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.Filter
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.search.utils.datasources.search.algolia.AlgoliaSearchDataSource
import co.belvirex.app.utils.dataSources.filter.FilterDataSourceInterface
import co.belvirex.app.utils.helpers.algolia.AlgoliaCollectionSearch
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import com.shopify.buy3.Storefront

/**
 * Filter categories are the facets of the records' product options (e.g. `options.Color`), titled
 * by the option name; filters of one category are ORed, categories ANDed.
 */
abstract class BaseAlgoliaFilterDataSource : FilterDataSourceInterface {

    /**
     * Object subclasses keep one paging state for the whole app, while class subclasses get one
     * for each instance.
     */
    private val collectionSearch = AlgoliaCollectionSearch()

    override val canFetchMoreProducts: Boolean
        get() = collectionSearch.canFetchMore

    override fun isEnabled(): Boolean = AlgoliaSearchDataSource.isEnabled()

    override fun fetchFilterCategories(
        collection: Storefront.Collection,
        success: ((List<FilterCategory>?) -> Unit)?,
        failure: (Throwable) -> Unit
    ): CancellableRequest? {
        // The options. prefix is removed for the title, so options.Color becomes the category
        // Color. Each value then becomes a Filter that carries the value and its record count.
        return collectionSearch.fetchFacets(collection, FACETS, { facets ->
            success?.invoke(facets.map { (facet, values) ->
                FilterCategory(facet.removePrefix(OPTIONS), values.map { (value, count) -> Filter(value, null, value, count) })
            })
        }, failure)
    }

    override fun fetchCollectionProducts(
        filterQuery: FilterQuery,
        nextPage: Boolean,
        success: (List<Storefront.Product>) -> Unit,
        failure: (Throwable) -> Unit
    ): CancellableRequest? {
        val collection = filterQuery.collection
        // Without a collection no request is sent: failure runs synchronously and null is
        // returned.
        if (collection == null) {
            failure(AsyncException.NullDataException("Failed to filter products: collection cannot be null"))
            return null
        }
        // Categories with nothing chosen are dropped. For example, Color with red and blue picked
        // gives the inner list [options.Color:"red", options.Color:"blue"].
        val facetFilters = filterQuery.filterCategories.filter { it.filters.isNotEmpty() }
            .map { category -> category.filters.map { "$OPTIONS${category.title}:\"${it.tag}\"" } }
        // No index name is passed here, whereas the sort source passes its replica's name.
        return collectionSearch.fetchProducts(null, collection, facetFilters, nextPage, success, failure)
    }

    private companion object {
        const val OPTIONS = "options."
        /**
         * Only these two option facets are requested, so no other option ever appears as a
         * category.
         */
        val FACETS = listOf("${OPTIONS}Color", "${OPTIONS}Size")
    }
}

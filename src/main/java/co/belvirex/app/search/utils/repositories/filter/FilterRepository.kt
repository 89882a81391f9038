/*
 * Routes product filtering for a collection to one backend that is chosen when init() runs. init()
 * picks the source through getEnabledDataSource() and stores it in dataSource. Every later call is
 * forwarded to that source unchanged, along with its callbacks and the returned cancellable
 * handle. These calls are filter categories, paged collection products and the
 * canFetchMoreProducts flag. init() must run before any other member, because dataSource is
 * lateinit.
 */
package co.belvirex.app.search.utils.repositories.filter

import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.search.utils.datasources.filter.SpotFilterDataSourceImpl
import co.belvirex.app.search.utils.datasources.filter.algolia.CultureKingsAlgoliaFilterDataSource
import co.belvirex.app.search.utils.datasources.filter.algolia.DefaultAlgoliaFilterDataSource
import co.belvirex.app.search.utils.datasources.filter.algolia.FashionNovaAlgoliaFilterDataSource
import co.belvirex.app.search.utils.datasources.filter.algolia.UrbanPlanetAlgoliaFilterDataSource
import co.belvirex.app.search.utils.datasources.filter.fastSimon.FastSimonFilterDataSource
import co.belvirex.app.search.utils.datasources.filter.shopify.ChubbiesShopifyFilterDataSource
import co.belvirex.app.search.utils.datasources.filter.shopify.ShopifyFilterDataSource
import co.belvirex.app.utils.dataSources.filter.FilterDataSourceInterface
import co.belvirex.app.utils.repositories.filter.FilterRepositoryInterface
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import co.belvirex.utilities.annotations.DoNotRename

import com.shopify.buy3.Storefront

@DoNotRename
object FilterRepository: FilterRepositoryInterface {

    /**
     * Returns the singleton itself, so every caller gets the same repository and shares one
     * selected data source.
     */
    @DoNotRename
    object FilterRepositoryProvider: FilterRepositoryInterface.FilterRepositoryProvider {
        override fun getFilterRepository(): FilterRepositoryInterface {
            return FilterRepository
        }
    }

    /**
     * This stays unset until init() runs, and reading it earlier throws
     * UninitializedPropertyAccessException. Calling init() again replaces it with whichever source
     * is enabled at that moment.
     */
    private lateinit var dataSource: FilterDataSourceInterface
    override val canFetchMoreProducts: Boolean
        get() = dataSource.canFetchMoreProducts

    override fun init() {
        dataSource = getEnabledDataSource()
    }
    override fun getFilterCategories(collection: Storefront.Collection, success: ((List<FilterCategory>?) -> Unit)?, error: (Throwable) -> Unit): CancellableRequest? {
        return dataSource.fetchFilterCategories(collection = collection, success = success, failure = error)
    }

    override fun getCollectionProducts(filterQuery: FilterQuery,
                                       fetchNextPage: Boolean,
                                       success: (products: List<Storefront.Product>) -> Unit,
                                       error: (Throwable) -> Unit): CancellableRequest? {
        // fetchNextPage is passed on as nextPage, and canFetchMoreProducts is read from this same
        // data source.
        return dataSource.fetchCollectionProducts(filterQuery = filterQuery, nextPage = fetchNextPage, success = success, failure = error)
    }

    // The first enabled data source wins; Shopify is the fallback
    override fun getEnabledDataSource(): FilterDataSourceInterface {
        return when {
            // The branch order sets priority when several sources report enabled, for example
            // FashionNova and Default both enabled yields FashionNova.
            FashionNovaAlgoliaFilterDataSource.isEnabled() -> FashionNovaAlgoliaFilterDataSource
            UrbanPlanetAlgoliaFilterDataSource.isEnabled() -> UrbanPlanetAlgoliaFilterDataSource
            // Unlike the object sources, CultureKings and Spot are constructed here, so each
            // selection returns a new instance.
            CultureKingsAlgoliaFilterDataSource.isEnabled() -> CultureKingsAlgoliaFilterDataSource()
            DefaultAlgoliaFilterDataSource.isEnabled() -> DefaultAlgoliaFilterDataSource
            FastSimonFilterDataSource.isEnabled() -> FastSimonFilterDataSource
            ChubbiesShopifyFilterDataSource.isEnabled() -> ChubbiesShopifyFilterDataSource
            SpotFilterDataSourceImpl().isEnabled() -> SpotFilterDataSourceImpl()
            else -> ShopifyFilterDataSource
        }
    }
}

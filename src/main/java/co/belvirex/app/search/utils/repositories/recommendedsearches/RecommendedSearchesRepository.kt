/*
 * Serves search suggestions and product previews from a backend chosen on first use, checking
 * Algolia first and then FastSimon. getDataSource() selects and caches that backend, and
 * clearDataSource() drops the cache so the next call selects again. When neither backend is
 * enabled, every call gives false or an empty list. Product calls fetch ids from the source, keep
 * at most four, then load the products through ShopifyProductsDataSource.
 */
package co.belvirex.app.search.utils.repositories.recommendedsearches

import co.belvirex.app.search.utils.datasources.recommendedsearches.AlgoliaRecommendedSearchesDataSource
import co.belvirex.app.search.utils.datasources.recommendedsearches.FastSimonRecommendedSearchesDataSource
import co.belvirex.app.search.utils.datasources.recommendedsearches.RecommendedSearchesDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.RawIdHelper

import com.shopify.buy3.Storefront

object RecommendedSearchesRepository: RecommendedSearchesRepositoryInterface {

    // region Properties
    private var dataSource: RecommendedSearchesDataSourceInterface? = null

    /**
     * Caps how many ids are passed to the Shopify product lookup for previews.
     */
    private const val MAX_PRODUCT_PREVIEW_ITEMS = 4
    // endregion

    // region Init
    private fun getDataSource(): RecommendedSearchesDataSourceInterface? {
        if (dataSource == null) {
            dataSource = selectDataSource()
        }
        return dataSource
    }

    private fun selectDataSource(): RecommendedSearchesDataSourceInterface? {
        return when {
            AlgoliaRecommendedSearchesDataSource.isEnabled() -> AlgoliaRecommendedSearchesDataSource
            FastSimonRecommendedSearchesDataSource.isEnabled() -> FastSimonRecommendedSearchesDataSource()
            else -> null
        }
    }
    // endregion

    // region Public Functions
    override fun isEnabled(): Boolean {
        // A selected source may still report itself disabled, and having no source gives false.
        return getDataSource()?.isEnabled() ?: false
    }

    override suspend fun fetchPopularSearches(searchTerm: String?): List<String> {
        return getDataSource()?.fetchPopularSearches(searchTerm.orEmpty()) ?: listOf()
    }

    override suspend fun fetchTrendingSearches(): List<String> {
        return getDataSource()?.fetchTrendingSearches() ?: listOf()
    }

    override suspend fun fetchTrendingProducts(): List<Storefront.Product> {
        // Trending ids are passed on as returned, while popular ids go through RawIdHelper first.
        val trendingProductIds = getDataSource()?.fetchTrendingProductIds() ?: listOf()

        return ShopifyProductsDataSource.findProductsById(limitProductPreviewIdsList(trendingProductIds))
    }

    override suspend fun fetchPopularProducts(searchTerm: String?): List<Storefront.Product> {
        // Each raw id from the source is converted with RawIdHelper.toProductId before lookup, and
        // a null result from the source becomes an empty list.
        val popularProductIds: List<String> = getDataSource()?.
            fetchPopularProductIds(searchTerm.orEmpty())?.
                map { productId ->
                    RawIdHelper.toProductId(productId = productId)
                } ?: listOf()

        return ShopifyProductsDataSource.findProductsById(limitProductPreviewIdsList(popularProductIds))
    }

    fun clearDataSource() {
        dataSource = null
    }
    // endregion

    // region Helper Functions

    private fun limitProductPreviewIdsList(productIds: List<String>): List<String> {
        if (productIds.size <= MAX_PRODUCT_PREVIEW_ITEMS) {
            return productIds
        }

        // subList returns a view over the input, for example 7 ids keeps indices 0 to 3.
        return productIds.subList(0, MAX_PRODUCT_PREVIEW_ITEMS)
    }
    // endregion
}

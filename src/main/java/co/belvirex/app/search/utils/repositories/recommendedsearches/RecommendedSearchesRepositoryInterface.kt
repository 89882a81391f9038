/*
 * Contract for search suggestions and product previews, where every call except isEnabled suspends
 * and so must run inside a coroutine.
 */
package co.belvirex.app.search.utils.repositories.recommendedsearches

import com.shopify.buy3.Storefront

interface RecommendedSearchesRepositoryInterface {

    // region Public Functions
    fun isEnabled(): Boolean

    suspend fun fetchPopularSearches(searchTerm: String?): List<String>

    suspend fun fetchTrendingSearches(): List<String>

    suspend fun fetchTrendingProducts(): List<Storefront.Product>

    suspend fun fetchPopularProducts(searchTerm: String?): List<Storefront.Product>
    // endregion
}

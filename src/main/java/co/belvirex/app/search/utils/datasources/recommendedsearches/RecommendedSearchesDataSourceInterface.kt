package co.belvirex.app.search.utils.datasources.recommendedsearches

/**
 * Common interface for fetching "recommended searches" from any backend.
 *
 * Two independent capability groups are exposed:
 *  - Trending: results that need no search-term context.
 *  - Popular: results for a given search term.
 */
interface RecommendedSearchesDataSourceInterface {

    /**
     * Returns `true` when this data source is configured and ready to use for the current app/store.
     */
    fun isEnabled(): Boolean

    /**
     * Fetches a list of trending search term strings.
     */
    suspend fun fetchTrendingSearches(): List<String>

    /**
     * Fetches a list of trending product raw IDs. Returns an empty list by default.
     */
    suspend fun fetchTrendingProductIds(): List<String> = emptyList()

    /**
     * Fetches a list of search terms popular for [searchTerm].
     */
    suspend fun fetchPopularSearches(searchTerm: String): List<String>

    /**
     * Fetches a list of product raw IDs popular for [searchTerm]. Returns an empty list by default.
     */
    suspend fun fetchPopularProductIds(searchTerm: String): List<String> = emptyList()
}

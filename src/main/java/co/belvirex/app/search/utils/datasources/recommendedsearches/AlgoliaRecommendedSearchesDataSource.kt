/*
 * Fetches popular and trending search suggestions from the Algolia index named by the first
 * enabled Algolia integration in the app settings. Each fetch builds a Query and wraps an async
 * index search in a cancellable request. SuspendAsyncHelper then suspends until the search's
 * success callback delivers a result. Any exception is logged and becomes an empty list, so
 * callers never see a failure. Suggestions are the non-null `query` values of the response hits,
 * capped at eight per request.
 */
package co.belvirex.app.search.utils.datasources.recommendedsearches

import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.search.models.responses.algolia.AlgoliaPopularSearchesResponse
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableAlgoliaRequestAdapter
import co.belvirex.app.utils.extensions.searchAsync
import co.belvirex.app.utils.helpers.SuspendAsyncHelper
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelper
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG
import co.belvirex.utilities.extensions.isNotNull
import com.algolia.search.saas.Index
import com.algolia.search.saas.Query
import com.google.gson.Gson

object AlgoliaRecommendedSearchesDataSource : RecommendedSearchesDataSourceInterface {

    /**
     * Caps both popular and trending results at eight hits.
     */
    private const val hitsPerPage = 8

    // The backing field is never assigned, so the index is rebuilt on every access
    private var popularSearchesIndex: Index? = null
        get() = field ?: getNewPopularSearchesIndex()

    /**
     * Each call re-parses the integrations from settings with Gson, so the enabled state follows
     * the current configuration rather than a cached value.
     */
    override fun isEnabled(): Boolean = popularSearchesIndex.isNotNull()

    override suspend fun fetchPopularSearches(searchTerm: String): List<String> {
        val query = buildPopularSearchesQuery(searchTerm)
        return try {
            // Exceptions thrown while building or awaiting the request reach the catch below.
            SuspendAsyncHelper.runCancellableRequestAsSuspendAsync { success, _ ->
                buildRequest(
                    query,
                    success
                )
            }
        } catch (e: Exception) {
            Logger.logError(TAG, e.message, e)
            emptyList()
        }
    }

    /**
     * Uses an empty query with click analytics off, so results are not narrowed by any term.
     */
    override suspend fun fetchTrendingSearches(): List<String> {
        val query = buildTrendingSearchesQuery()
        return try {
            SuspendAsyncHelper.runCancellableRequestAsSuspendAsync { success, _ -> buildRequest(query, success) }
        } catch (e: Exception) {
            Logger.logError(TAG, e.message, e)
            emptyList()
        }
    }

    private fun getNewPopularSearchesIndex(): Index? {
        // The `is` check inside firstOrNull picks only an enabled AlgoliaIntegration. Missing app,
        // settings, integration, index name or client each give null.
        val algoliaIntegration = BelvirexConfiguration.app
            ?.settings
            ?.getIntegrations(Gson())
            ?.firstOrNull { it is AlgoliaIntegration && it.enabled } as? AlgoliaIntegration
        return algoliaIntegration?.popularIndexName?.let { popularIndexName ->
            AlgoliaClientHelper.client?.getIndex(popularIndexName)
        }
    }

    /**
     * Popular searches use click analytics, unlike the trending query.
     */
    private fun buildPopularSearchesQuery(searchTerm: String?) =
        Query(searchTerm).apply {
            this.setClickAnalytics(true)
            this.setHitsPerPage(AlgoliaRecommendedSearchesDataSource.hitsPerPage)
        }

    private fun buildTrendingSearchesQuery() =
        Query().apply {
            this.setClickAnalytics(false)
            this.setHitsPerPage(AlgoliaRecommendedSearchesDataSource.hitsPerPage)
        }

    /**
     * popularSearchesIndex is resolved again here. If it is null, the adapter gets null and no
     * search runs. A null response or null hits gives an empty list.
     */
    private fun buildRequest(
        query: Query,
        success: (result: List<String>) -> Unit
    ): CancellableRequest = CancellableAlgoliaRequestAdapter(
        popularSearchesIndex?.searchAsync(
            query,
            AlgoliaPopularSearchesResponse::class.java,
            { response -> success(response?.hits?.mapNotNull { it.query }.orEmpty()) }
        )
    )

}

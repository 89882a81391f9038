/*
 * Supplies trending and popular search terms and product IDs from the Fast Simon service, reading
 * its store settings from the app configuration. Each fetch goes through one lazily built Retrofit
 * client and turns any exception into a logged error and an empty list. Settings are read through
 * the companion on every access, so the integration record is looked up again per call, with empty
 * strings when none is enabled.
 */
package co.belvirex.app.search.utils.datasources.recommendedsearches

import co.belvirex.app.models.settings.integrations.search.FastSimonIntegration
import co.belvirex.app.search.utils.services.FastSimonService
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.RawIdHelperInterface
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG
import co.belvirex.utilities.extensions.orFalse
import com.google.gson.Gson

/**
 * Fast Simon-backed implementation of [RecommendedSearchesDataSourceInterface].
 *
 * Calls [FastSimonService] via Retrofit. Fields (`storeId`, `storeUrl`, `uuid`, `baseUrl`) are read from
 * [BelvirexConfiguration] using a nested [FastSimonIntegration] object.
 *
 * [isEnabled] is true when an enabled Fast Simon integration record exists in the app settings.
 */
class FastSimonRecommendedSearchesDataSource(
    private val retrofitHelper: RetrofitHelper = RetrofitHelper,
    private val logger: LogInterface = Logger,
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper
) : RecommendedSearchesDataSourceInterface {

    /**
     * Retrofit service instance bound to the Fast Simon API.
     * Lazily built on first use so the configuration need not be available at construction time.
     */
    private val fastSimonService: FastSimonService by lazy {
        // The base URL is read only once, here, so later configuration changes do not rebuild this
        // client.
        retrofitHelper.createClient(baseUrl, null, "X-Authorization")
            .create(FastSimonService::class.java)
    }

    override fun isEnabled(): Boolean = Companion.isEnabled()

    override suspend fun fetchTrendingSearches(): List<String> {
        return try {
            fastSimonService.getTrendingSearches(storeId, uuid, "json").searches
        } catch (e: Exception) {
            logger.logError(TAG, e.message, e)
            emptyList()
        }
    }

    override suspend fun fetchTrendingProductIds(): List<String> {
        return try {
            // Trending terms and trending product IDs come from the same request; only the mapping
            // of the response differs.
            fastSimonService.getTrendingSearches(storeId, uuid, "json")
                .toProductIds(rawIdHelper)
        } catch (e: Exception) {
            logger.logError(TAG, e.message, e)
            emptyList()
        }
    }

    override suspend fun fetchPopularSearches(searchTerm: String): List<String> {
        return try {
            // A blank store domain skips the request; this return exits the whole function with an
            // empty list.
            if (storeUrl.isBlank()) return emptyList()
            fastSimonService.getPopularSearchTerms(storeUrl = storeUrl, searchTerm = searchTerm)
                .searchTerms
                .map { it.searchTerm }
        } catch (e: Exception) {
            logger.logError(TAG, e.message, e)
            emptyList()
        }
    }

    override suspend fun fetchPopularProductIds(searchTerm: String): List<String> {
        return try {
            fastSimonService.getPopularProducts(searchTerm, storeId, uuid)
                .items
                .map { it.id ?: "" }
        } catch (e: Exception) {
            logger.logError(TAG, e.message, e)
            emptyList()
        }
    }

    companion object {
        /**
         * Picks the first integration that is both a Fast Simon record and enabled, so any
         * non-null result already has enabled set; the settings are parsed with a new Gson on each
         * read.
         */
        private val fastSimonIntegration: FastSimonIntegration?
            get() = BelvirexConfiguration.app?.settings?.getIntegrations(Gson())
                ?.firstOrNull { it is FastSimonIntegration && it.enabled } as? FastSimonIntegration

        fun isEnabled(): Boolean = fastSimonIntegration?.enabled.orFalse()

        /**
         * Each setting falls back to an empty string when no enabled record exists.
         */
        val baseUrl: String
            get() = fastSimonIntegration?.baseUrl ?: ""

        val storeId: String
            get() = fastSimonIntegration?.storeId ?: ""

        val storeUrl: String
            get() = fastSimonIntegration?.domain ?: ""

        val uuid: String
            get() = fastSimonIntegration?.key ?: ""
    }
}

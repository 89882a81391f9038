/*
 * Splits a Spot search into two steps. buildBaseQuery turns the sold-out choice into a list of
 * condition maps, and performSearch sends those maps with an optional term and a nextPage flag.
 * getIntegration gives the Spot settings, or null when there are none.
 */
package co.belvirex.app.utils.dataSources.search.spot

import co.belvirex.app.models.settings.integrations.search.SpotIntegration
import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import com.shopify.buy3.Storefront

/**
 * A Spot search: conditions (see [buildBaseQuery]) plus an optional text, one page at a time.
 */
interface SpotSearchDataSourceInterface : SearchDataSourceInterface {
    fun getIntegration(): SpotIntegration?

    fun buildBaseQuery(displaySoldOut: Boolean): List<Map<String, Any>>

    /**
     * searchTerm defaults to null, so callers that send conditions only can leave it out. The
     * Boolean given to success is whether more pages remain.
     */
    fun performSearch(
        query: List<Map<String, Any>>,
        nextPage: Boolean,
        searchTerm: String? = null,
        success: (List<Storefront.Product>, Boolean?) -> Unit,
        error: (Throwable) -> Unit
    ): CancellableRequest?
}

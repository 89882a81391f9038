/*
 * Singleton that offers the Spot search through the general search interface. searchProducts
 * builds the base filters from displaySoldOut and delegates to the inherited performSearch, so the
 * same page counter is shared.
 */
package co.belvirex.app.search.utils.datasources.search.spot

import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import co.belvirex.utilities.extensions.orFalse
import com.shopify.buy3.Storefront

object SpotSearchSearchDataSource : SpotSearchDataSourceImpl(), SearchDataSourceInterface {

    override val isAutoCompleteAvailable = false

    /**
     * A missing integration, or one with a null enabled flag, counts as disabled.
     */
    override fun isEnabled(): Boolean {
        return getIntegration()?.enabled.orFalse()
    }

    override fun searchProducts(
        searchTerm: String,
        displaySoldOut: Boolean,
        nextPage: Boolean,
        success: (List<Storefront.Product>, Boolean?) -> Unit,
        error: (Throwable) -> Unit
    ): CancellableRequest? {

        val query = buildBaseQuery(displaySoldOut)

        return performSearch(query, nextPage, searchTerm, success, error)
    }
}

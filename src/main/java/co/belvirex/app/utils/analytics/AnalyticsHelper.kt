/*
 * Implements AnalyticsInterface by writing each event as one info line under the Analytics tag.
 */
package co.belvirex.app.utils.analytics

import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import com.shopify.buy3.Storefront

/**
 * Records the app's analytics events through the logger.
 */
class AnalyticsHelper private constructor(private val logger: LogInterface) : AnalyticsInterface {

    companion object {
        private const val TAG = "Analytics"

        /**
         * The constructor is private, so every instance logs through the shared Logger.
         */
        fun newInstance(): AnalyticsHelper = AnalyticsHelper(Logger)
    }

    /**
     * For example, query shoes with 2 shown and ids [1, 2] logs the line: product_search
     * query=shoes shown=2 ids=1,2
     */
    override fun logProductSearch(productQuery: String, productsShown: Int, productIds: List<String>) =
        logger.logInfo(TAG, "product_search query=$productQuery shown=$productsShown ids=${productIds.joinToString(",")}")

    /**
     * product.id is written through its toString, so it is the full Shopify id rather than the raw
     * number.
     */
    override fun logProductSelectedAfterSearch(product: Storefront.Product, searchType: String) =
        logger.logInfo(TAG, "product_selected_after_search id=${product.id} type=$searchType")
}

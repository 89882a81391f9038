/*
 * The analytics events the search screens can record, with AnalyticsHelper logging them.
 */
package co.belvirex.app.utils.analytics

import com.shopify.buy3.Storefront

interface AnalyticsInterface {
    fun logProductSearch(productQuery: String, productsShown: Int, productIds: List<String>)
    fun logProductSelectedAfterSearch(product: Storefront.Product, searchType: String)
}

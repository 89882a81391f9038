/*
 * Adds paging state to the Shopify search, together with a provider for getting an instance.
 */
package co.belvirex.app.utils.dataSources.search.shopify

import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface

/**
 * The Shopify search; canFetchMoreProducts tells whether the last search has another page.
 */
interface ShopifySearchDataSourceInterface : SearchDataSourceInterface {
    val canFetchMoreProducts: Boolean

    /**
     * Lets callers obtain the Shopify search without naming a concrete class.
     */
    interface ShopifySearchDataSourceProvider {
        fun get(): ShopifySearchDataSourceInterface
    }
}

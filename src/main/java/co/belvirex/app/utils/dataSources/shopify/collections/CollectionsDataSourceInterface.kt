/*
 * Suspend lookups of a single collection, which must be called from a coroutine.
 */
package co.belvirex.app.utils.dataSources.shopify.collections

import com.shopify.buy3.Storefront

/**
 * Looks up a collection; null when none matches.
 */
interface CollectionsDataSourceInterface {
    /**
     * The id is the full Shopify collection id.
     */
    suspend fun findCollectionById(id: String): Storefront.Collection?

    suspend fun findCollectionByHandle(handle: String): Storefront.Collection?
}

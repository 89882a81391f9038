/*
 * Looks up collections through the Storefront GraphQL API as suspend functions. Each public lookup
 * builds a query with ProductQueries and hands fetch a function that picks the collection out of
 * the QueryRoot. fetch starts the callback-based call and wraps it in a CancellableRequest for
 * SuspendAsyncHelper.
 */
package co.belvirex.app.utils.dataSources.shopify.collections

import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableQueryGraphCallAdapter
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.products.ProductQueries
import co.belvirex.app.utils.helpers.SuspendAsyncHelper
import com.shopify.buy3.Storefront

object ShopifyCollectionsDataSource : CollectionsDataSourceInterface {
    /**
     * A node of any other type, such as a product id, casts to null instead of throwing.
     */
    override suspend fun findCollectionById(id: String): Storefront.Collection? =
        fetch(ProductQueries.collectionByIdQuery(id)) { it.node as? Storefront.Collection }

    /**
     * When no collection has that handle, the field is null.
     */
    override suspend fun findCollectionByHandle(handle: String): Storefront.Collection? =
        fetch(ProductQueries.collectionByHandleQuery(handle)) { it.collectionByHandle }

    /**
     * The picker runs inside the success callback, so its null result resumes the caller as a
     * normal null rather than an error.
     */
    private suspend fun fetch(
        query: Storefront.QueryRootQuery,
        collection: (Storefront.QueryRoot) -> Storefront.Collection?
    ): Storefront.Collection? = SuspendAsyncHelper.runCancellableRequestAsSuspendAsync { success, error ->
        CancellableQueryGraphCallAdapter(ShopifyHelper.observableCall(query, { success(collection(it)) }, error))
    }
}

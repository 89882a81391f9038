/*
 * Fetches products by id in two forms. The callback form returns the running GraphQL call. The
 * suspend form wraps that call so SuspendAsyncHelper can hand back the list or throw the failure.
 * Nodes that are not products, including nulls, are dropped by filterIsInstance.
 */
package co.belvirex.app.utils.dataSources.shopify.products

import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableQueryGraphCallAdapter
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.helpers.SuspendAsyncHelper
import com.shopify.buy3.QueryGraphCall
import com.shopify.buy3.Storefront

object ShopifyProductsDataSource {
    /**
     * Products for full product ids, in the order asked; ids Shopify does not know are left out.
     */
    fun findProductsById(
        productIds: List<String>,
        success: (List<Storefront.Product>) -> Unit,
        failure: (Throwable) -> Unit
    ): QueryGraphCall = ShopifyHelper.observableCall(
        ProductQueries.productsByIdsQuery(productIds),
        { success(it.nodes.filterIsInstance<Storefront.Product>()) },
        failure
    )

    /**
     * Wraps the callback form in CancellableQueryGraphCallAdapter, so the underlying call can be
     * cancelled through CancellableRequest.
     */
    suspend fun findProductsById(productIds: List<String>): List<Storefront.Product> =
        SuspendAsyncHelper.runCancellableRequestAsSuspendAsync { success, error ->
            CancellableQueryGraphCallAdapter(findProductsById(productIds, success, error))
        }
}

/*
 * Adapts a Storefront GraphQL call to CancellableRequest. The Shopify collection and product
 * sources wrap their calls in it.
 */
package co.belvirex.app.utils.adapterPatterns.cancellableRequest

import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import com.shopify.buy3.QueryGraphCall

class CancellableQueryGraphCallAdapter(private val call: QueryGraphCall?) : CancellableRequest {
    override fun cancel() {
        // A null call leaves nothing to cancel.
        call?.cancel()
    }
}

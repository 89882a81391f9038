/*
 * Lets an Algolia search request be cancelled through the shared CancellableRequest interface.
 */
package co.belvirex.app.utils.adapterPatterns.cancellableRequest

import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import com.algolia.search.saas.Request

/**
 * A null request (no index to search) has nothing to cancel.
 */
class CancellableAlgoliaRequestAdapter(private val request: Request?) : CancellableRequest {
    override fun cancel() {
        // With a null request, cancel quietly does nothing.
        request?.cancel()
    }
}

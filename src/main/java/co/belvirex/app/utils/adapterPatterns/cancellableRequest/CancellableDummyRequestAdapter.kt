package co.belvirex.app.utils.adapterPatterns.cancellableRequest

import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest

/**
 * Stands for a request that was never sent, so there is nothing to cancel.
 */
class CancellableDummyRequestAdapter : CancellableRequest {
    /**
     * Cancel is a no-op, for callers that need a CancellableRequest even though no call was
     * started.
     */
    override fun cancel() = Unit
}

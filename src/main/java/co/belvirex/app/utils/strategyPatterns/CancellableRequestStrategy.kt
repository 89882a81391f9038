/*
 * One handle for a request made of stages. It can be returned before later stages exist, and the
 * inner request is swapped as each stage starts. cancel does nothing while no request is set.
 */
package co.belvirex.app.utils.strategyPatterns

import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest

/**
 * Holds the stage of a multi-step request that is running now; cancel reaches that stage.
 */
class CancellableRequestStrategy(var cancellableRequest: CancellableRequest? = null) : CancellableRequest {
    override fun cancel() {
        cancellableRequest?.cancel()
    }
}

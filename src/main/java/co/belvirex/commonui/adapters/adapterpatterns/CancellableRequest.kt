/*
 * Common handle through which callers stop an asynchronous request.
 */
package co.belvirex.commonui.adapters.adapterpatterns

/**
 * A request in flight that its caller may cancel.
 */
interface CancellableRequest {
    fun cancel()
}

/*
 * Lets a Retrofit call be cancelled through CancellableRequest, after which runService reports a
 * CallCanceledException.
 */
package co.belvirex.app.utils.adapterPatterns.cancellableRequest

import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import retrofit2.Call

class CancellableCallAdapter(private val call: Call<*>) : CancellableRequest {
    override fun cancel() = call.cancel()
}

/*
 * Turns a callback-style request into a suspend call. The request gets success and error callbacks
 * that resume the waiting coroutine. It returns a handle that cancellation is forwarded to. The
 * isActive checks drop any callback that comes after cancellation or after the first result, so
 * the coroutine is never resumed twice.
 */
package co.belvirex.app.utils.helpers

import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object SuspendAsyncHelper {

    /**
     * Suspends until the request calls success or error; cancelling the coroutine cancels the
     * request.
     */
    suspend fun <T> runCancellableRequestAsSuspendAsync(
        request: (success: (T) -> Unit, error: (Throwable) -> Unit) -> CancellableRequest?
    ): T = suspendCancellableCoroutine { continuation ->
        val cancellableRequest = request(
            { if (continuation.isActive) continuation.resume(it) },
            { if (continuation.isActive) continuation.resumeWithException(it) }
        )
        // This is registered only after the request returns. A null handle leaves nothing to
        // cancel.
        continuation.invokeOnCancellation { cancellableRequest?.cancel() }
    }
}

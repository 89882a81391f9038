/*
 * Errors from asynchronous requests: a cancelled call, missing data or a failed fetch; being
 * sealed, they can be matched exhaustively.
 */
package co.belvirex.app.utils.sealeds.exceptions

sealed class AsyncException(message: String? = null) : Exception(message) {
    class CallCanceledException : AsyncException("Call cancelled")
    class NullDataException(message: String) : AsyncException(message)
    class FetchFailedException(message: String) : AsyncException(message)
}

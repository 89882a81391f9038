/*
 * Errors of a whole feature rather than a single call; the only kind is a failed search.
 */
package co.belvirex.app.utils.sealeds.exceptions

sealed class FeatureException(message: String) : Exception(message) {
    class SearchFailedException(message: String) : FeatureException(message)
}

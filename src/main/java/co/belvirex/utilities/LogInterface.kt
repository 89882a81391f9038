/*
 * Logging contract: errors with an optional throwable, and info messages, by tag.
 */
package co.belvirex.utilities

interface LogInterface {
    fun logError(tag: String, message: String?, throwable: Throwable? = null)
    fun logInfo(tag: String, message: String)
}
